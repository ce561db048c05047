/*
 * Signals a parse failure as a checked GalvavikException that carries only a message.
 */
package com.galvavik.driver.lib.exception;

public class GalvavikParseException extends GalvavikException {

	private static final long serialVersionUID = 1L;

	public GalvavikParseException(String msg) {
		super(msg);
	}
}
