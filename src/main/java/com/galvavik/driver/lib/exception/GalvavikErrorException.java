/*
 * Signals an error case as a checked GalvavikException that carries only a message.
 */
package com.galvavik.driver.lib.exception;

public class GalvavikErrorException extends GalvavikException {

	private static final long serialVersionUID = 1L;

	public GalvavikErrorException(String msg) {
		super(msg);
	}
}
