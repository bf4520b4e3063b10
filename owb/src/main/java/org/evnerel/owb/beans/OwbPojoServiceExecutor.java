/*
 * Invokes the java.lang.reflect.Method that the proxy stored under "METHOD" in the bag, passing
 * the bag as its only argument. Both execute paths share one body; only @Transactional on
 * executeWithTransaction routes that path through TransactionalInterceptor.
 */
package org.evnerel.owb.beans;

import java.lang.reflect.Method;

import org.evnerel.owb.interceptors.binding.Transactional;
import org.evnerel.service.Message;
import org.evnerel.service.executor.IPojoServiceExecutor;
import org.evnerel.utility.Utility;
import org.evnerel.utility.exception.EvnerelException;

public class OwbPojoServiceExecutor implements IPojoServiceExecutor {

	public Message executeWithNewTransaction(Message inputBag) throws EvnerelException {
		throw new EvnerelException("OwbPojoServiceExecutor # executeWithNewTransaction is not supported on Pojo based executions");
	}

	@Override
	@Transactional
	public Message executeWithTransaction(Message inputBag) throws EvnerelException {
		return execute(inputBag);
	}

	@Override
	public Message executeWithoutTransaction(Message inputBag) throws EvnerelException {
		return execute(inputBag);
	}

	private Message execute(Message inputBag) throws EvnerelException {
		try {
			Method serviceMethod = inputBag.getMessageParameter(Method.class, "METHOD");
			// A null target means only static service methods can run, and their result must be a
			// Message.
			return (Message) serviceMethod.invoke(null, inputBag);
		} catch (Exception e) {
			Throwable result = e;
			if (result instanceof EvnerelException) {
				throw (EvnerelException) result;
			} else {
				// A service's own EvnerelException reaches the caller unchanged; any other failure
				// is wrapped in an EvnerelException.
				result = Utility.getTargetException(e);
				if (result instanceof EvnerelException) {
					throw (EvnerelException) result;
				} else {
					throw new EvnerelException(result);
				}
			}
		}
	}
}
