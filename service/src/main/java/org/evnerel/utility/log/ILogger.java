package org.evnerel.utility.log;

/**
 * Logger used by Evnerel, given by {@link LoggerProvider}.
 */
public interface ILogger {

	/**
	 * Check this before building costly trace text, as EjbServiceExecutorProxy does.
	 */
	boolean isTraceEnabled();

	void trace(String message);

	boolean isErrorEnabled();

	void error(String message, Throwable throwable);

	void warn(String message);
}
