package org.evnerel.service.scanner;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.evnerel.service.annotation.Service;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;

/**
 * Finds the classes annotated with {@link Service} that a class loader sees
 * and keeps their names per class loader, so that the kept entries do not hold
 * the class loader.
 */
public class ServiceClassScanner {

	/**
	 * Names rather than Class objects are kept, so the values do not refer to the loader used as
	 * the weak key.
	 */
	private final Map<ClassLoader, List<String>> serviceClassNames = Collections.synchronizedMap(new WeakHashMap<>());

	/**
	 * @param classLoader scanned class loader
	 * @return classes annotated with {@link Service}
	 */
	public Set<Class<?>> scan(final ClassLoader classLoader) {
		// The class path is searched only on the first scan of a loader, with the map locked
		// during the search; later calls load from the kept names.
		List<String> classNames = serviceClassNames.computeIfAbsent(classLoader, ServiceClassScanner::findServiceClassNames);
		Set<Class<?>> classes = new HashSet<>();
		for (String className : classNames) {
			try {
				// false: the classes are loaded without running their static initializers.
				classes.add(Class.forName(className, false, classLoader));
			} catch (ClassNotFoundException exception) {
				// One class that can not be loaded fails the whole scan; the kept names stay.
				throw new IllegalStateException("Can not load the service class " + className, exception); //$NON-NLS-1$
			}
		}
		return classes;
	}

	/**
	 * Forgets the classes found for the class loader
	 * 
	 * @param classLoader scanned class loader
	 */
	public void remove(final ClassLoader classLoader) {
		serviceClassNames.remove(classLoader);
	}

	private static List<String> findServiceClassNames(final ClassLoader classLoader) {
		// Searches what this loader sees instead of the default loaders; the scan result is closed
		// before returning.
		try (ScanResult scanResult = new ClassGraph().overrideClassLoaders(classLoader).enableAnnotationInfo().scan()) {
			return scanResult.getClassesWithAnnotation(Service.class.getName()).getNames();
		}
	}
}
