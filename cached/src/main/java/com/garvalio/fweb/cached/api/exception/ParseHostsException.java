/*
 * Checked exception holding just a message; it wraps no underlying cause.
 */
package com.garvalio.fweb.cached.api.exception;

public class ParseHostsException extends Exception {
	public ParseHostsException(String message) {
		super(message);
	}
}
