package org.evnerel.owb.interceptors;

import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;
import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

import org.evnerel.jpa.impl.ServiceBagEnitityManagerProvider;
import org.evnerel.owb.interceptors.binding.Transactional;
import org.evnerel.service.IMessageConstants;
import org.evnerel.service.Message;
import org.evnerel.utility.exception.EvnerelException;
import org.evnerel.utility.log.ILogger;
import org.evnerel.utility.log.LoggerProvider;

/**
 * {@link TransactionalInterceptor} is responsible for managing the transaction
 * for services. It is bound via the {@link Transactional} annotation to the
 * methods that execute services with a transaction.
 * 
 */
@Interceptor
@Transactional
public class TransactionalInterceptor {
	private static final ILogger logger = LoggerProvider.getLogProvider(TransactionalInterceptor.class);

	// Begins a transaction on the bag's EntityManager unless one is already
	// active, commits or rolls it back and closes the EntityManager afterwards.
	@AroundInvoke
	public Object aroundInvoke(InvocationContext invocationContext) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling method : " + invocationContext.getMethod());
		}

		// True when a transaction was already running before this call. Then this interceptor
		// neither commits, rolls back nor closes; whoever began the transaction does.
		boolean active = false;
		EntityManager manager = null;
		EntityTransaction entityTransaction = null;
		ServiceBagEnitityManagerProvider provider = null;
		Message inputBag = null;

		try {
			// the first parameter of the intercepted method is the input bag
			inputBag = (Message) invocationContext.getParameters()[0];

			if (inputBag.isExist(IMessageConstants.SERVICE_CALLER_ENTITY_MANAGER_KEY)) {
				provider = inputBag.getMessageParameter(ServiceBagEnitityManagerProvider.class, IMessageConstants.SERVICE_CALLER_ENTITY_MANAGER_KEY);
				// A key holding a null provider, or a provider without a manager, fails the same
				// way as a missing key.
				if (provider == null || (manager = provider.getEntityManager()) == null) {
					throw new EvnerelException("EntityManager is null but it is required to execute service name : " + inputBag.getServiceName() + " for service method : "
							+ inputBag.getServiceMethodName());
				}
				entityTransaction = manager.getTransaction();
				if (entityTransaction != null) {
					active = entityTransaction.isActive();
				}
				if (!active) {
					entityTransaction.begin();
				}

			} else {
				throw new EvnerelException("EntityManager is null but it is required to execute service name : " + inputBag.getServiceName() + " for service method : "
						+ inputBag.getServiceMethodName());
			}

			return invocationContext.proceed();
		} catch (Exception e) {
			// Only a transaction begun here is rolled back, and the exception is rethrown
			// unchanged.
			if (!active && entityTransaction != null && entityTransaction.isActive()) {
				entityTransaction.rollback();
			}
			throw e;
		} finally {
			// The catch runs before this block, and after a rollback the transaction is no longer
			// active. So commit is reached only when the call succeeded.
			if (!active) {
				if (entityTransaction != null && entityTransaction.isActive()) {
					entityTransaction.commit();
				}
				if (manager != null) {
					// Closed even when the manager came from the caller.
					manager.close();
				}

				if (provider != null) {
					provider.destroyEntityManager();
					// Removed so that the bag does not carry a closed manager.
					inputBag.removeMessageParameter(IMessageConstants.SERVICE_CALLER_ENTITY_MANAGER_KEY);
				}
			}
		}
	}
}
