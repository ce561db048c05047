/*
 * Checked base exception for the Galvavik subclasses; it carries only a message.
 */
package com.galvavik.driver.lib.exception;

public class GalvavikException extends Exception {

	private static final long serialVersionUID = 1L;

	public GalvavikException(String message) {
		super(message);
	}
}
