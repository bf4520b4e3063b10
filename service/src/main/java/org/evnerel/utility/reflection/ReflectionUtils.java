package org.evnerel.utility.reflection;

/**
 * Reflection utilities.
 */
public final class ReflectionUtils {

	private ReflectionUtils() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return context class loader of the current thread
	 */
	public static ClassLoader getThreadClassLoader() {
		// Can be null on a thread with no context class loader set.
		return Thread.currentThread().getContextClassLoader();
	}
}
