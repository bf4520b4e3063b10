package org.evnerel.jsf;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.evnerel.utility.log.ILogger;
import org.evnerel.utility.log.LoggerProvider;

/**
 * This class is an utility class for working with JSF application.
 */
public final class JSFUtility {

	private static final ILogger logger = LoggerProvider.getLogProvider(JSFUtility.class);

	private JSFUtility() {
		// Throwing also blocks instantiation through reflection, which the private constructor
		// alone does not stop.
		throw new UnsupportedOperationException();
	}

	/**
	 * Get JSF Context.
	 * 
	 * @return JSF context
	 */
	public static FacesContext getFacesContext() {
		// The instance is bound to the current request thread and is null outside a JSF request.
		return FacesContext.getCurrentInstance();
	}

	/**
	 * Get JSF External Context.
	 * 
	 * @return JSF external context, {@code null} if {@link FacesContext} not
	 *         found
	 */
	public static ExternalContext getExternalContext() {
		FacesContext ctx = getFacesContext();
		if (ctx != null) {
			return ctx.getExternalContext();
		}
		return null;
	}

	/**
	 * Get application initialization parameter of the {@code parameterName} key
	 * 
	 * @param parameterName name of the initialization parameter
	 * @return The initialization parameter, {@code null} if parameter not found
	 */
	public static String getInitParameter(final String parameterName) {
		// The check skips building the concatenated message when trace is off.
		if (logger.isTraceEnabled()) {
			logger.trace("Trying to get application initialization parameter with name : " + //$NON-NLS-1$
					parameterName);
		}
		ExternalContext ctx = getExternalContext();
		if (ctx != null) {
			return ctx.getInitParameter(parameterName);
		}
		// Reached only when no FacesContext is bound to the current thread, so nothing could be
		// looked up.
		if (logger.isTraceEnabled()) {
			logger.trace("Initialization parameter with name : " + parameterName + //$NON-NLS-1$
					" not found"); //$NON-NLS-1$
		}
		return null;
	}

}
