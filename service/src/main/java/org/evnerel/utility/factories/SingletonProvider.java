package org.evnerel.utility.factories;

import java.util.Map;
import java.util.WeakHashMap;

import org.evnerel.utility.reflection.ReflectionUtils;

/**
 * Keeps one instance of a class per class loader and class name, made with
 * the no argument constructor of the class. The instances are kept with their
 * class, so that they do not hold a class loader that is discarded.
 */
public final class SingletonProvider {

	/**
	 * ClassValue ties each map to its class; the weak keys let an unreachable requesting loader
	 * drop out of the map.
	 */
	private static final ClassValue<Map<ClassLoader, Object>> instances = new ClassValue<Map<ClassLoader, Object>>() {
		@Override
		protected Map<ClassLoader, Object> computeValue(final Class<?> type) {
			return new WeakHashMap<>();
		}
	};

	private SingletonProvider() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @param className name of the class, loaded by the thread's context class
	 *            loader
	 * @return the instance of the class
	 */
	public static <T> T getSingletonInstance(final String className) {
		// Uses the thread context loader, so the instance depends on the calling thread.
		return getSingletonInstance(className, ReflectionUtils.getThreadClassLoader());
	}

	/**
	 * @param className name of the class
	 * @param classLoader class loader which loads the class
	 * @return the instance of the class
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> T getSingletonInstance(final String className, final ClassLoader classLoader) {
		// The whole method is synchronized, so two threads never create two instances for one
		// class and loader.
		try {
			Class<?> type = Class.forName(className, true, classLoader);
			Map<ClassLoader, Object> classInstances = instances.get(type);
			// Keyed by the requesting loader, not the defining one, so a class from a parent
			// loader gets one instance per requesting loader.
			Object instance = classInstances.get(classLoader);
			if (instance == null) {
				// Needs a public no-argument constructor; a failure is wrapped in
				// IllegalStateException.
				instance = type.getConstructor().newInstance();
				classInstances.put(classLoader, instance);
			}
			return (T) instance;
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException("Can not create the instance of " + className, exception); //$NON-NLS-1$
		}
	}
}
