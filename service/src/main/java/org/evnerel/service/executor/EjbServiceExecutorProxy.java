/*
 * Forwards each bag to the executor whose JNDI name the bag carries. The executor is looked up
 * through a new InitialContext on the first use of a name and cached in a concurrent map until
 * clear removes that name.
 */
package org.evnerel.service.executor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.evnerel.service.IMessageConstants;
import org.evnerel.service.Message;
import org.evnerel.utility.exception.EvnerelException;
import org.evnerel.utility.log.ILogger;
import org.evnerel.utility.log.LoggerProvider;

/**
 * Hands the bag to the executor EJB looked up with the JNDI name of the bag's
 * {@link IMessageConstants#SERVICE_EXECUTOR_EJB_JNDI_NAME_KEY}. The executor
 * found for each name is kept.
 */
public class EjbServiceExecutorProxy implements IServiceExecutorProxy {

	private static final ILogger logger = LoggerProvider.getLogProvider(EjbServiceExecutorProxy.class);

	private final Map<String, IServiceExecutorProxy> executors = new ConcurrentHashMap<>();

	@Override
	public Message execute(final Message inputBag) throws EvnerelException {
		String jndiName = inputBag.getMessageParameter(String.class, IMessageConstants.SERVICE_EXECUTOR_EJB_JNDI_NAME_KEY);
		// A bag without the name key reaches get with null, which ConcurrentHashMap rejects with
		// NullPointerException.
		IServiceExecutorProxy executor = executors.get(jndiName);
		if (executor == null) {
			if (logger.isTraceEnabled()) {
				logger.trace("Looking up the executor EJB with JNDI name : " + jndiName); //$NON-NLS-1$
			}
			try {
				executor = (IServiceExecutorProxy) new InitialContext().lookup(jndiName);
			} catch (NamingException exception) {
				// The NamingException stays as the cause, which callers can inspect through
				// getCause.
				throw new EvnerelException(exception);
			}
			// Concurrent first calls for one name may each look it up; the last one stored stays.
			executors.put(jndiName, executor);
		}
		return executor.execute(inputBag);
	}

	@Override
	public void clear(final Object clearObject) {
		// clearObject is used as a JNDI name key; null is skipped because ConcurrentHashMap.remove
		// rejects null keys.
		if (clearObject != null) {
			executors.remove(clearObject);
		}
	}
}
