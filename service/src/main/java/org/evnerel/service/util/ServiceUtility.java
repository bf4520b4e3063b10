package org.evnerel.service.util;

import org.evnerel.service.IMessageConstants;
import org.evnerel.service.Message;
import org.evnerel.utility.exception.EvnerelException;

/**
 * Utilities of service executions.
 */
public final class ServiceUtility {

	private ServiceUtility() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @param message bag of the failed execution
	 * @param exception exception of the execution
	 * @return log text naming the service, the method and the exception message
	 */
	public static String getErrorMessage(final Message message, final EvnerelException exception) {
		// Null names appear as "null" in the text.
		return "Execution failed. Service name : " + message.getServiceName() + ", service method : " //$NON-NLS-1$ //$NON-NLS-2$
				+ message.getServiceMethodName() + ", error : " + exception.getMessage(); //$NON-NLS-1$
	}

	/**
	 * Puts the exception and its message into the bag
	 * 
	 * @param message the outgoing bag
	 * @param exception exception of the execution
	 * @return the given bag
	 */
	public static Message getServiceExecutionError(final Message message, final EvnerelException exception) {
		// The exception is always stored, but the message key only when the message is non-null,
		// so a missing key means a null message. MessageTest relies on the same bag being
		// returned.
		message.putMessageParameter(IMessageConstants.SERVICE_EXECUTION_EXCEPTION_KEY, exception);
		if (exception.getMessage() != null) {
			message.putMessageParameter(IMessageConstants.SERVICE_EXECUTION_EXCEPTION_MESSAGE_KEY, exception.getMessage());
		}
		return message;
	}
}
