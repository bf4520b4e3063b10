package org.evnerel.service.executor;

import org.evnerel.service.Message;
import org.evnerel.utility.exception.EvnerelException;

/**
 * Invokes the service method kept in the incoming bag.
 */
public interface IPojoServiceExecutor {

	/**
	 * Both take the same bag; they differ in whether a transaction surrounds the invocation.
	 */
	Message executeWithTransaction(Message inputBag) throws EvnerelException;

	Message executeWithoutTransaction(Message inputBag) throws EvnerelException;
}
