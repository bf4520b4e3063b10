package org.evnerel.service.executor;

/**
 * Types of {@link IServiceExecutorProxy} given by
 * {@link ServiceExecutorProxyProvider}.
 */
public enum ServiceExecutorProxyTypes {

	/**
	 * Executes services through the executor EJB looked up by JNDI
	 */
	EJB
}
