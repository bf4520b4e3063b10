/*
 * Adapts the EJB service executor proxy for JSF. Each execute call adds the executor JNDI name,
 * read from the application init parameters, to the input message and delegates to the EJB proxy.
 * An EvnerelException is turned into an error message rather than thrown. The name and delegate
 * are fixed per instance, and destroy clears the delegate using that name.
 */
package org.evnerel.jsf;

import javax.annotation.PreDestroy;

import org.evnerel.service.IMessageConstants;
import org.evnerel.service.Message;
import org.evnerel.service.MessageFactory;
import org.evnerel.service.executor.IServiceExecutorProxy;
import org.evnerel.service.executor.ServiceExecutorProxyProvider;
import org.evnerel.service.executor.ServiceExecutorProxyTypes;
import org.evnerel.service.util.ServiceUtility;
import org.evnerel.utility.exception.EvnerelException;
import org.evnerel.utility.log.ILogger;
import org.evnerel.utility.log.LoggerProvider;

public class JSFEjbServiceExecutorProxy implements IServiceExecutorProxy {

    private static final ILogger logger = LoggerProvider
            .getLogProvider(JSFEjbServiceExecutorProxy.class);

    /**
     * Read once at construction, so a current FacesContext is needed then; otherwise the name
     * stays null.
     */
    private final String jndiName = JSFUtility.getInitParameter("org.evnerel.service.executor.EXECUTOR_JNDI");
    private final IServiceExecutorProxy proxy = ServiceExecutorProxyProvider
            .getServiceExecutorProxy(ServiceExecutorProxyTypes.EJB);

    @Override
    public Message execute(final Message inputBag) {
        // Created up front so the error path still has a message naming the service and method
        // when the delegate throws.
        Message outputBag = MessageFactory.newMessage(inputBag.getServiceName(),
                inputBag.getServiceMethodName());
        try {
            inputBag.putMessageParameter(IMessageConstants.SERVICE_EXECUTOR_EJB_JNDI_NAME_KEY, jndiName);
            outputBag = proxy.execute(inputBag);
        } catch (EvnerelException exception) {
            if (logger.isErrorEnabled()) {
                logger.error(ServiceUtility.getErrorMessage(outputBag, exception), exception
                        .getCause());
            }
            outputBag = ServiceUtility.getServiceExecutionError(outputBag, exception);
        }
        return outputBag;
    }

    @PreDestroy
    public void destroy() {
        this.clear(jndiName);
    }

    @Override
    public void clear(final Object clearObject) {
        proxy.clear(clearObject);
    }
}
