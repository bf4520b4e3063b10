package org.evnerel.utility.exception;

/**
 * Checked exception of Evnerel, thrown when a service can not be found or
 * executed.
 */
public class EvnerelException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the exception message
	 */
	public EvnerelException(final String message) {
		super(message);
	}

	/**
	 * @param cause the exception which caused this one
	 */
	public EvnerelException(final Throwable cause) {
		// With a non-null cause, getMessage returns cause.toString(), so wrapped exceptions still
		// carry a message.
		super(cause);
	}
}
