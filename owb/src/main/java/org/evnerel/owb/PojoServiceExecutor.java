package org.evnerel.owb;

import javax.enterprise.inject.spi.CDI;
import javax.enterprise.util.AnnotationLiteral;

import org.evnerel.owb.bindings.PojoExecutorProxy;
import org.evnerel.service.Message;
import org.evnerel.service.MessageFactory;
import org.evnerel.service.executor.IServiceExecutorProxy;
import org.evnerel.service.util.ServiceUtility;
import org.evnerel.utility.exception.EvnerelException;
import org.evnerel.utility.log.ILogger;
import org.evnerel.utility.log.LoggerProvider;

/**
 * Executes Pojo based services with the {@link PojoExecutorProxy} executor
 * proxy of the running CDI container.
 */
public final class PojoServiceExecutor {

	private static final ILogger logger = LoggerProvider.getLogProvider(PojoServiceExecutor.class);

	private PojoServiceExecutor() {
		// Only static use; creating an instance always fails.
		throw new UnsupportedOperationException();
	}

	/**
	 * @param inputBag incoming bag with the service and method names
	 * @return outgoing bag of the service, or the bag with the exception
	 */
	public static Message execute(final Message inputBag) {
		// Resolved on every call from the container current at that moment, so one must be
		// running. The anonymous subclass is the qualifier instance.
		IServiceExecutorProxy proxy = CDI.current().select(IServiceExecutorProxy.class, new AnnotationLiteral<PojoExecutorProxy>() {
			private static final long serialVersionUID = 1L;
		}).get();
		try {
			return proxy.execute(inputBag);
		} catch (EvnerelException exception) {
			if (logger.isErrorEnabled()) {
				logger.error(ServiceUtility.getErrorMessage(inputBag, exception), exception.getCause());
			}
			// A fresh bag with only the names; the input parameters are not carried over.
			return ServiceUtility.getServiceExecutionError(
					MessageFactory.newMessage(inputBag.getServiceName(), inputBag.getServiceMethodName()), exception);
		}
	}
}
