package org.evnerel.service.exception;

import org.evnerel.utility.exception.EvnerelException;

/**
 * Thrown when the caller has none of the roles of a service method.
 */
public class SecurityException extends EvnerelException {

	private static final long serialVersionUID = 1L;

	/**
	 * Shares its simple name with java.lang.SecurityException; import it explicitly.
	 */
	public SecurityException(final String message) {
		super(message);
	}
}
