/*
 * Lazily created singleton whose one action, stopRunningTask, hands shutdown to the
 * GalvavikController singleton by calling its onDestroy.
 */
package com.galvavik.driver.util;

import com.galvavik.driver.lib.controller.GalvavikController;

public class ExitAppUtil {

	private static ExitAppUtil mInstance;

	private ExitAppUtil() {

	}

	public static ExitAppUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ExitAppUtil();
		}
		return mInstance;
	}

	public void stopRunningTask() {
		GalvavikController.getInstance().onDestroy();
	}
	
}
