package org.evnerel.utility;

/**
 * Argument checks.
 */
public final class Assertions {

	private Assertions() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @param value checked value
	 * @param message message of the exception
	 * @throws IllegalArgumentException if value is {@code null}
	 */
	public static void checkForNull(final Object value, final String message) {
		// Throws IllegalArgumentException rather than NullPointerException; the tests expect that
		// type.
		if (value == null) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * @param parameter checked parameter
	 * @param parameterName name of the parameter
	 * @throws IllegalArgumentException if parameter is {@code null}
	 */
	public static void checkForNullParameter(final Object parameter, final String parameterName) {
		// E.g. parameterName "bag" gives the message "bag can not be null".
		checkForNull(parameter, parameterName + " can not be null"); //$NON-NLS-1$
	}
}
