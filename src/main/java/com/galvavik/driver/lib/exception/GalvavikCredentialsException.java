/*
 * Signals a credentials failure as a checked GalvavikException that carries only a message.
 */
package com.galvavik.driver.lib.exception;

public class GalvavikCredentialsException extends GalvavikException {

	private static final long serialVersionUID = 1L;

	public GalvavikCredentialsException(String msg) {
		super(msg);
	}
}
