package org.evnerel.utility;

import java.lang.reflect.InvocationTargetException;

/**
 * General utilities.
 */
public final class Utility {

	private Utility() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @param exception exception of a reflective call
	 * @return the exception thrown by the invoked method, else
	 *         {@code exception}
	 */
	public static Throwable getTargetException(final Exception exception) {
		// Unwraps one level only, so a reflective call reports the invoked method's own exception;
		// other exceptions are returned as they are.
		if (exception instanceof InvocationTargetException) {
			return ((InvocationTargetException) exception).getTargetException();
		}
		return exception;
	}
}
