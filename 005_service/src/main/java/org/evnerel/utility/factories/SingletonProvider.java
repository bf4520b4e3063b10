package org.evnerel.utility.factories;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.evnerel.utility.reflection.ReflectionUtils;

/**
 * Keeps one instance of a class per class loader and class name, made with
 * the no argument constructor of the class.
 */
public final class SingletonProvider {

	private static final Map<ClassLoader, Map<String, Object>> instances = new WeakHashMap<>();

	private SingletonProvider() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @param className name of the class, loaded by the thread's context class
	 *            loader
	 * @return the instance of the class
	 */
	public static <T> T getSingletonInstance(final String className) {
		return getSingletonInstance(className, ReflectionUtils.getThreadClassLoader());
	}

	/**
	 * @param className name of the class
	 * @param classLoader class loader which loads the class
	 * @return the instance of the class
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> T getSingletonInstance(final String className, final ClassLoader classLoader) {
		Map<String, Object> loaderInstances = instances.computeIfAbsent(classLoader, loader -> new HashMap<>());
		Object instance = loaderInstances.get(className);
		if (instance == null) {
			try {
				instance = Class.forName(className, true, classLoader).getConstructor().newInstance();
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Can not create the instance of " + className, exception); //$NON-NLS-1$
			}
			loaderInstances.put(className, instance);
		}
		return (T) instance;
	}
}
