/*
 * Handles each call in three steps: it finds the method, checks roles, then decides the
 * transaction policy and EntityManager use. postConstruct must finish the scan before execute can
 * find any method. execute writes into the shared input bag: the reflected method goes under
 * "METHOD" and possibly an EntityManager provider. OwbPojoServiceExecutor and
 * TransactionalInterceptor read those entries later. An EvnerelException thrown anywhere in this
 * path is returned as an error bag rather than thrown.
 */
package org.evnerel.owb;

import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManagerFactory;

import org.evnerel.jpa.api.EmfProvider;
import org.evnerel.jpa.impl.ServiceBagEnitityManagerProvider;
import org.evnerel.owb.bindings.PojoExecutorProxy;
import org.evnerel.security.spi.IPrincipal;
import org.evnerel.service.IMessageConstants;
import org.evnerel.service.Message;
import org.evnerel.service.MessageFactory;
import org.evnerel.service.TransactionPolicy;
import org.evnerel.service.annotation.ServiceScanner;
import org.evnerel.service.exception.ServiceNotFoundException;
import org.evnerel.service.executor.IPojoServiceExecutor;
import org.evnerel.service.executor.IServiceExecutorProxy;
import org.evnerel.service.util.ServiceUtility;
import org.evnerel.utility.exception.EvnerelException;
import org.evnerel.utility.factories.SingletonProvider;
import org.evnerel.utility.log.ILogger;
import org.evnerel.utility.log.LoggerProvider;
import org.evnerel.utility.reflection.ReflectionUtils;

/**
 * Executes Pojo based service methods under OWB. The service method is looked
 * up with the {@link ServiceScanner}, the caller's roles are checked against
 * the method's roles, an EntityManager is put into the bag when JPA logic is
 * used, and the call is handed to the {@link IPojoServiceExecutor} with or
 * without a transaction.
 */
@Named("OwbPojoServiceExecutorProxy")
@ApplicationScoped
@PojoExecutorProxy
public class OwbPojoServiceExecutorProxy implements IServiceExecutorProxy {
	private static final ILogger logger = LoggerProvider.getLogProvider(OwbPojoServiceExecutorProxy.class);

	@Inject
	private IPojoServiceExecutor pojoServiceExecutor;

	/**
	 * roles() is read on every call, so role changes take effect on the next call.
	 */
	@Inject
	private IPrincipal principal;

	/**
	 * Stays null until postConstruct runs, which fills it with the shared scanner instance.
	 */
	private ServiceScanner serviceScanner = null;

	@Override
	public void clear(Object clearObject) {
		// Only the executor reference is dropped; the clearObject argument is not read.
		this.pojoServiceExecutor = null;
	}

	@PostConstruct
	protected void postConstruct() {
		serviceScanner = ServiceScanner.getInstance();
		try {
			// Uses the thread context class loader, the same one execute passes to the lookup. A
			// scan failure becomes an IllegalStateException, so bean creation fails.
			serviceScanner.scan(ReflectionUtils.getThreadClassLoader());
		} catch (Exception e) {
			throw new IllegalStateException("Services can not be scanned", e);
		}
	}

	@Override
	public Message execute(Message inBag) throws EvnerelException {
		// Created first so the error path still has a bag carrying the requested service and
		// method names.
		Message oBag = MessageFactory.newMessage(inBag.getServiceName(), inBag.getServiceMethodName());

		try {
			ServiceScanner.ServiceMethod serviceMethod = serviceScanner.getServiceMethod(ReflectionUtils.getThreadClassLoader(), inBag.getServiceName(), inBag.getServiceMethodName());
			if (serviceMethod == null) {
				throw new ServiceNotFoundException("Service with name : " + inBag.getServiceName() + ", method : " + inBag.getServiceMethodName() + " not found");
			}

			String[] userRoles = this.principal.roles();
			Set<String> serviceRoles = serviceMethod.getRoles();
			boolean securityPass = false;

			// Access is granted when any declared role equals any user role exactly. For example,
			// method roles {admin, ops} with user roles [ops] pass. With user roles null or empty,
			// any method that declares roles fails. A method with no roles is open to everyone.
			if (!serviceRoles.isEmpty()) {
				for (String serviceRole : serviceRoles) {
					if (userRoles != null && userRoles.length > 0) {
						for (String userRole : userRoles) {
							if (userRole.equals(serviceRole)) {
								securityPass = true;
								break;
							}
						}

						if (securityPass)
							break;
					}
				}
			} else {
				securityPass = true;
			}

			if (!securityPass)
				throw new org.evnerel.service.exception.SecurityException("You are not authorized to execute service method. Service name : " + inBag.getServiceName() + ", service method : "
						+ inBag.getServiceMethodName());

			// Keep java.lang.reflect.Method in inBag, so it can be executed in
			// pojoServiceExecutor
			inBag.putMessageParameter("METHOD", serviceMethod.getServiceMethod());

			TransactionPolicy transactionPolicy = null;
			// A policy the caller puts in the bag overrides the one declared on the method.
			if (inBag.isExist(IMessageConstants.SERVICE_CALLER_TRANSACTION_POLICY)) {
				transactionPolicy = inBag.getMessageParameter(TransactionPolicy.class, IMessageConstants.SERVICE_CALLER_TRANSACTION_POLICY);
			} else {
				transactionPolicy = serviceMethod.getTransactionPolicy();
			}

			ServiceBagEnitityManagerProvider entityManagerProvider = null;
			boolean useJpaLogic = false;
			// An explicit caller flag wins. Otherwise WITH_TRANSACTION and NEW_TRANSACTION force
			// JPA use, because the interceptor rejects a bag without an EntityManager. If the
			// caller sets the flag to false under such a policy, the bag must already carry an
			// EntityManager.
			if (inBag.isExist(IMessageConstants.SERVICE_CALLER_USES_ENTITY_MANAGER_KEY)) {
				useJpaLogic = inBag.getMessageParameter(Boolean.class, IMessageConstants.SERVICE_CALLER_USES_ENTITY_MANAGER_KEY);
			} else if (transactionPolicy.equals(TransactionPolicy.WITH_TRANSACTION) || transactionPolicy.equals(TransactionPolicy.NEW_TRANSACTION)) {
				useJpaLogic = true;
			} else {
				useJpaLogic = serviceMethod.isUseEm();
			}

			if (useJpaLogic) {
				String emfUnitName = null;
				if (inBag.isExist(IMessageConstants.SERVICE_JPA_EMF_UNIT_NAME_KEY)) {
					emfUnitName = inBag.getMessageParameter(String.class, IMessageConstants.SERVICE_JPA_EMF_UNIT_NAME_KEY);
				} else {
					emfUnitName = serviceMethod.getEmUnitName();
				}

				// Looked up by class name through the thread class loader; preDestroy clears the
				// same singleton.
				EmfProvider emfProvider = SingletonProvider.getSingletonInstance("org.evnerel.jpa.impl.DefaultEmfProvider",
						ReflectionUtils.getThreadClassLoader());
				EntityManagerFactory factory = emfProvider.getEntityManagerFactory(emfUnitName);
				if (factory == null)
					throw new EvnerelException("There is no JPA EntityManagerFactory for the EMF unit name : " + emfUnitName);

				// Without a caller EntityManager, a new one is always created. With one, a new one
				// is created only when the caller's flag asks for it, or, when no flag is set,
				// under NEW_TRANSACTION. Otherwise the caller's manager is reused, and the
				// interceptor joins its active transaction instead of committing it.
				boolean putEntityManager = false;
				if (inBag.isExist(IMessageConstants.SERVICE_CALLER_ENTITY_MANAGER_KEY)) {
					if (inBag.isExist(IMessageConstants.SERVICE_CALLER_NEW_ENTITY_MANAGER_KEY)) {
						putEntityManager = inBag.getMessageParameter(Boolean.class, IMessageConstants.SERVICE_CALLER_NEW_ENTITY_MANAGER_KEY);
					} else {
						if (transactionPolicy.equals(TransactionPolicy.NEW_TRANSACTION)) {
							putEntityManager = true;
						}
					}
				} else {
					putEntityManager = true;
				}

				if (putEntityManager) {
					// Replaces any caller provider under the same key. When the caller's manager
					// is reused, entityManagerProvider stays null, so this method never closes a
					// manager it did not create.
					entityManagerProvider = new ServiceBagEnitityManagerProvider(factory.createEntityManager());
					inBag.putMessageParameter(IMessageConstants.SERVICE_CALLER_ENTITY_MANAGER_KEY, entityManagerProvider);
				}
			}

			// with a transaction, the call goes through
			// org.evnerel.owb.interceptors.TransactionalInterceptor, which closes
			// the EntityManager; without one it is closed here
			if (transactionPolicy.equals(TransactionPolicy.NO_TRANSACTION)) {
				// The finally block closes the manager even when the service throws, and removes
				// it from the bag so it does not reach later calls.
				try {
					oBag = this.pojoServiceExecutor.executeWithoutTransaction(inBag);
				} finally {
					if (entityManagerProvider != null) {
						entityManagerProvider.getEntityManager().close();
						entityManagerProvider.destroyEntityManager();
						inBag.removeMessageParameter(IMessageConstants.SERVICE_CALLER_ENTITY_MANAGER_KEY);
					}
				}
			} else {
				oBag = this.pojoServiceExecutor.executeWithTransaction(inBag);
			}
		} catch (EvnerelException e) {
			if (logger.isErrorEnabled()) {

				logger.error(ServiceUtility.getErrorMessage(inBag, e), e.getCause());
			}
			// Only EvnerelException is turned into an error bag here; other runtime exceptions
			// propagate to the caller.
			oBag = ServiceUtility.getServiceExecutionError(oBag, e);
		}

		return oBag;
	}

	/**
	 * removes the EntityManagerFactories of the default EMF provider
	 */
	@PreDestroy
	protected void preDestroy() {
		EmfProvider emfProvider = SingletonProvider.getSingletonInstance("org.evnerel.jpa.impl.DefaultEmfProvider", ReflectionUtils.getThreadClassLoader());
		// Removes every factory held by the default provider, not only those used by this bean.
		emfProvider.removeEntityManagerFactories();

		pojoServiceExecutor = null;
		principal = null;
		serviceScanner = null;
	}
}
