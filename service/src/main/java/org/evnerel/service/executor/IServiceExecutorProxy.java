package org.evnerel.service.executor;

import org.evnerel.service.Message;
import org.evnerel.utility.exception.EvnerelException;

/**
 * Executes the service method named by the incoming bag.
 */
public interface IServiceExecutorProxy {

	/**
	 * @param inputBag incoming bag with the service and method names
	 * @return outgoing bag of the service
	 * @throws EvnerelException if the service can not be executed
	 */
	Message execute(Message inputBag) throws EvnerelException;

	/**
	 * Releases what the proxy keeps for {@code clearObject}
	 * 
	 * @param clearObject the released object
	 */
	void clear(Object clearObject);
}
