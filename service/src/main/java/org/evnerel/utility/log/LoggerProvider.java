package org.evnerel.utility.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Gives {@link ILogger} instances which write to java.util.logging.
 */
public final class LoggerProvider {

	private LoggerProvider() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Get the logger of a class
	 * 
	 * @param clazz class which logs
	 * @return logger named after the class
	 */
	public static ILogger getLogProvider(final Class<?> clazz) {
		// Each call makes a new wrapper, but java.util.logging shares the logger by name.
		final Logger logger = Logger.getLogger(clazz.getName());
		return new ILogger() {

			@Override
			public boolean isTraceEnabled() {
				// trace maps to FINEST, error to SEVERE and warn to WARNING.
				return logger.isLoggable(Level.FINEST);
			}

			@Override
			public void trace(final String message) {
				// logp gives the class name as the source, so records skip caller inference; the
				// method name is left null.
				logger.logp(Level.FINEST, clazz.getName(), null, message);
			}

			@Override
			public boolean isErrorEnabled() {
				return logger.isLoggable(Level.SEVERE);
			}

			@Override
			public void error(final String message, final Throwable throwable) {
				logger.logp(Level.SEVERE, clazz.getName(), null, message, throwable);
			}

			@Override
			public void warn(final String message) {
				logger.logp(Level.WARNING, clazz.getName(), null, message);
			}
		};
	}
}
