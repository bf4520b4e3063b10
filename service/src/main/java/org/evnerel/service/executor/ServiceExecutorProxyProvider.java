package org.evnerel.service.executor;

/**
 * Gives the {@link IServiceExecutorProxy} of a {@link ServiceExecutorProxyTypes}.
 */
public final class ServiceExecutorProxyProvider {

	/**
	 * One shared EJB proxy, so its executor cache serves all callers.
	 */
	private static final IServiceExecutorProxy ejbServiceExecutorProxy = new EjbServiceExecutorProxy();

	private ServiceExecutorProxyProvider() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @param type type of the proxy
	 * @return the proxy of the type
	 */
	public static IServiceExecutorProxy getServiceExecutorProxy(final ServiceExecutorProxyTypes type) {
		// EJB is the only type; a null type also reaches the throw.
		if (type == ServiceExecutorProxyTypes.EJB) {
			return ejbServiceExecutorProxy;
		}
		throw new IllegalArgumentException("Unknown service executor proxy type : " + type); //$NON-NLS-1$
	}
}
