/*
 * Checked exception offering the four usual Exception constructors: none, message, cause, or
 * message with cause.
 */
package org.ixvanix.tpklib.exception;

public class TPKException extends Exception {
	private static final long serialVersionUID = 4519337095658446071L;

	public TPKException() {
		super();
	}

	public TPKException(String msg) {
		super(msg);
	}

	public TPKException(Throwable cause) {
		super(cause);
	}

	public TPKException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
