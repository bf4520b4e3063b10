package org.evnerel.service.scanner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.evnerel.service.annotation.Service;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;

/**
 * Finds the classes annotated with {@link Service} that a class loader sees
 * and keeps them per class loader.
 */
public class ServiceClassScanner {

	private final Map<ClassLoader, Set<Class<?>>> serviceClasses = Collections.synchronizedMap(new WeakHashMap<>());

	/**
	 * @param classLoader scanned class loader
	 * @return classes annotated with {@link Service}
	 */
	public Set<Class<?>> scan(final ClassLoader classLoader) {
		return serviceClasses.computeIfAbsent(classLoader, ServiceClassScanner::findServiceClasses);
	}

	/**
	 * Forgets the classes found for the class loader
	 * 
	 * @param classLoader scanned class loader
	 */
	public void remove(final ClassLoader classLoader) {
		serviceClasses.remove(classLoader);
	}

	private static Set<Class<?>> findServiceClasses(final ClassLoader classLoader) {
		try (ScanResult scanResult = new ClassGraph().overrideClassLoaders(classLoader).enableAnnotationInfo().scan()) {
			return new HashSet<>(scanResult.getClassesWithAnnotation(Service.class.getName()).loadClasses());
		}
	}
}
