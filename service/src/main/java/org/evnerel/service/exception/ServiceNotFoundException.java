package org.evnerel.service.exception;

import org.evnerel.utility.exception.EvnerelException;

/**
 * Thrown when no service method is found for a bag's service and method
 * names.
 */
public class ServiceNotFoundException extends EvnerelException {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked, since EvnerelException extends Exception; callers must catch or declare it.
	 */
	public ServiceNotFoundException(final String message) {
		super(message);
	}
}
