/*
 * Exception for packaging failures. Every constructor except the no-argument one writes its
 * message or cause to the shared RPK log.
 */
package org.ixvanix.rpklib.exception;

import org.ixvanix.rpklib.RPK;
import org.ixvanix.tpklib.exception.TPKException;
import org.ixvanix.tpklib.lib.Log;

public class RPKException extends TPKException {
	private static final long serialVersionUID = 1435508157651499267L;
	/**
	 * Read from the static RPK.log, and checked for null before each log call.
	 */
	Log log = RPK.log;

	public RPKException() {
		super();
	}

	public RPKException(String msg) {
		super(msg);
		if(log != null)
			log.error(msg);
	}

	public RPKException(Throwable cause) {
		super(cause);
		if(log != null)
			log.exception(cause);
	}

	public RPKException(String msg, Throwable cause) {
		super(msg, cause);
		if(log != null) {
			log.error(msg);
			log.exception(cause);
		}
	}
}
