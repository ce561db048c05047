package com.galvavik.driver.lib.controller;

/**
 * Cancellation hook for a running controller operation.
 */
public interface GalvavikControllerListener {
	/**
	 * Notifies the implementation whether the current operation has been cancelled.
	 */
	void cancel(boolean isCancel);

}
