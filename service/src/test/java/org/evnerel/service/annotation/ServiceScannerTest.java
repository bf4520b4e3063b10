/*
 * Tests the service scanner, which scans a class loader for @Service classes and answers lookups
 * by loader, service name and operation name. The first test checks which methods become
 * operations and how names, roles, transaction policy and entity manager settings come from class
 * and method annotations. The other tests use their own URLClassLoader to check that a failed scan
 * can run again and that a scanned loader can be garbage collected.
 */
package org.evnerel.service.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;

import org.evnerel.security.annotation.Roles;
import org.evnerel.service.Message;
import org.evnerel.service.TransactionPolicy;
import org.evnerel.service.scanner.ScannerFactory;
import org.evnerel.service.scanner.ServiceClassScanner;
import org.evnerel.utility.factories.SingletonProvider;
import org.junit.Test;

public class ServiceScannerTest {

	/**
	 * With no name given, this service is looked up as "Plain", and run gets no roles,
	 * NO_TRANSACTION and no entity manager.
	 */
	@Service
	public static class Plain {
		@Operation
		public static Message run(Message bag) {
			return bag;
		}

		public static Message notAnOperation(Message bag) {
			return bag;
		}
	}

	/**
	 * Lookups under "Annotated" find nothing, and these class roles join the method's own, so
	 * secured gets {admin, user}.
	 */
	@Service(name = "Named")
	@Roles(roles = "admin")
	@TransactionAttribute(TransactionPolicy.WITH_TRANSACTION)
	public static class Annotated {
		@Operation
		@Roles(roles = "user")
		public static Message secured(Message bag) {
			return bag;
		}

		/**
		 * Found only under "given"; its NO_TRANSACTION overrides the class's WITH_TRANSACTION, and
		 * unitName "other" comes with isUseEm true.
		 */
		@Operation(name = "given")
		@TransactionAttribute(TransactionPolicy.NO_TRANSACTION)
		@EntityManagerAttribute(unitName = "other")
		public static Message renamed(Message bag) {
			return bag;
		}
	}

	@Test
	public void scanFindsOperationsWithTheirAttributes() throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		ServiceScanner scanner = ServiceScanner.getInstance();
		scanner.scan(loader);

		ServiceScanner.ServiceMethod run = scanner.getServiceMethod(loader, "Plain", "run");
		assertNotNull(run);
		assertTrue(run.getRoles().isEmpty());
		assertEquals(TransactionPolicy.NO_TRANSACTION, run.getTransactionPolicy());
		assertFalse(run.isUseEm());
		assertNull(scanner.getServiceMethod(loader, "Plain", "notAnOperation"));
		assertNull(scanner.getServiceMethod(loader, "Plain", "missing"));
		assertNull(scanner.getServiceMethod(loader, "Missing", "run"));
		assertNull(scanner.getServiceMethod(loader, "Annotated", "secured"));

		ServiceScanner.ServiceMethod secured = scanner.getServiceMethod(loader, "Named", "secured");
		assertEquals(new HashSet<>(Arrays.asList("admin", "user")), secured.getRoles());
		assertEquals(TransactionPolicy.WITH_TRANSACTION, secured.getTransactionPolicy());

		ServiceScanner.ServiceMethod given = scanner.getServiceMethod(loader, "Named", "given");
		assertEquals("renamed", given.getServiceMethod().getName());
		assertTrue(given.getRoles().isEmpty());
		assertEquals(TransactionPolicy.NO_TRANSACTION, given.getTransactionPolicy());
		assertTrue(given.isUseEm());
		assertEquals("other", given.getEmUnitName());
		assertNull(scanner.getServiceMethod(loader, "Named", "renamed"));

		// After removal, lookups for this loader return null, so the shared instance carries
		// nothing into other tests.
		scanner.remove(loader);
		assertNull(scanner.getServiceMethod(loader, "Plain", "run"));
	}

	/**
	 * Points the loaders below at the compiled test classes, so they can define Plain themselves.
	 */
	private static final URL[] testClasses = { Plain.class.getProtectionDomain().getCodeSource().getLocation() };

	@Test
	public void failedScanCanBeRepeated() throws Exception {
		// a class loader of the test classes that fails once to load ScannerFactory
		ClassLoader loader = new URLClassLoader(testClasses, getClass().getClassLoader()) {
			// Set on the first ScannerFactory request, so only the first scan fails.
			private boolean failed;

			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!failed && name.equals(ScannerFactory.class.getName())) {
					failed = true;
					throw new ClassNotFoundException(name);
				}
				return super.loadClass(name, resolve);
			}
		};
		ServiceScanner scanner = ServiceScanner.getInstance();
		try {
			scanner.scan(loader);
			fail("the scan succeeded");
		} catch (IllegalStateException expected) {
			assertNull(scanner.getServiceMethod(loader, "Plain", "run"));
		}
		scanner.scan(loader);
		assertNotNull(scanner.getServiceMethod(loader, "Plain", "run"));
	}

	/**
	 * Held statically, so the last test checks that scanning does not keep the loader reachable.
	 */
	private static final ServiceClassScanner classScanner = new ServiceClassScanner();

	@Test
	public void discardedClassLoaderIsNotHeld() throws Exception {
		WeakReference<ClassLoader> reference = scanOwnPlain();
		// Up to 50 collections with 20 ms pauses, about one second, ending once the loader is
		// gone.
		for (int i = 0; i < 50 && reference.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(reference.get());
	}

	// scans and makes a singleton of a Plain class that a new class loader defines itself
	private WeakReference<ClassLoader> scanOwnPlain() throws Exception {
		String plainName = Plain.class.getName();
		ClassLoader loader = new URLClassLoader(testClasses, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Other classes go through the parent, so only Plain is defined here and differs
				// from the test's Plain.
				if (!name.equals(plainName))
					return super.loadClass(name, resolve);
				// Takes the per-name lock and reuses an earlier definition, since defining a class
				// twice throws LinkageError.
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					return loaded != null ? loaded : findClass(name);
				}
			}
		};
		Class<?> ownPlain = loader.loadClass(plainName);
		assertTrue(classScanner.scan(loader).contains(ownPlain));
		assertSame(ownPlain, SingletonProvider.getSingletonInstance(plainName, loader).getClass());
		// Only a weak reference leaves, so the loader stays reachable only through what the
		// scanners keep.
		return new WeakReference<>(loader);
	}
}
