package org.evnerel.service.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.evnerel.security.annotation.Roles;
import org.evnerel.service.Message;
import org.evnerel.service.TransactionPolicy;
import org.junit.Test;

public class ServiceScannerTest {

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

	@Service(name = "Named")
	@Roles(roles = "admin")
	@TransactionAttribute(TransactionPolicy.WITH_TRANSACTION)
	public static class Annotated {
		@Operation
		@Roles(roles = "user")
		public static Message secured(Message bag) {
			return bag;
		}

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

		scanner.remove(loader);
		assertNull(scanner.getServiceMethod(loader, "Plain", "run"));
	}
}
