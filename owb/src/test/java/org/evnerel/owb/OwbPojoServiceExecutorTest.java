/*
 * Runs the TestServices operations through PojoServiceExecutor.execute inside a CDI SE container
 * started once for the class. Each test checks the returned bag rather than a thrown exception,
 * covering success, service not found, an operation's own failure, role checks, transactions and
 * the EntityManager's lifetime.
 */
package org.evnerel.owb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.enterprise.inject.se.SeContainer;
import javax.enterprise.inject.se.SeContainerInitializer;
import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.evnerel.service.Message;
import org.evnerel.service.MessageFactory;
import org.evnerel.service.exception.SecurityException;
import org.evnerel.service.exception.ServiceNotFoundException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OwbPojoServiceExecutorTest {

	private static SeContainer container;

	@BeforeClass
	public static void startContainer() {
		container = SeContainerInitializer.newInstance().initialize();
	}

	@AfterClass
	public static void stopContainer() {
		container.close();
	}

	/**
	 * Every call carries the name "Ada", so successful greetings read "Hello, Ada".
	 */
	private static Message execute(final String service, final String method) {
		Message bag = MessageFactory.newMessage(service, method);
		bag.putMessageParameter("name", "Ada");
		return PojoServiceExecutor.execute(bag);
	}

	@Test
	public void executesServiceOrGivesErrorBag() {
		Message out = execute("Greeting", "greet");
		assertNull(out.getException());
		assertEquals("Hello, Ada", out.getMessageParameter(String.class, "greeting"));

		// An unknown method of a known service and an unknown service both come back as
		// ServiceNotFoundException in the bag.
		assertTrue(execute("Greeting", "missing").getException() instanceof ServiceNotFoundException);
		assertTrue(execute("Missing", "greet").getException() instanceof ServiceNotFoundException);
		// An exception thrown by the operation itself is returned with its message copied into the
		// bag.
		assertEquals("greeting failed", execute("Greeting", "fail").getExceptionMessage());
	}

	@Test
	public void checksRolesOfThePrincipal() {
		Message denied = execute("Secured", "admin");
		// The test principal's only role is "user", so the admin operation is refused and the bag
		// carries no greeting.
		assertTrue(denied.getException() instanceof SecurityException);
		assertNull(denied.getMessageParameter(String.class, "greeting"));
		// One matching role among "guest" and "user" is enough.
		assertEquals("Hello, Ada", execute("Secured", "user").getMessageParameter(String.class, "greeting"));
	}

	@Test
	public void commitsOrRollsBackTheTransaction() {
		assertNull(execute("Notes", "save").getException());
		assertEquals("note not saved", execute("Notes", "saveAndFail").getExceptionMessage());

		// A fresh factory on the "default" unit reads what the transactional Notes operations
		// left: the saved note committed and the failed one rolled back.
		EntityManager manager = Persistence.createEntityManagerFactory("default").createEntityManager();
		assertNotNull(manager.find(Note.class, "save"));
		assertNull(manager.find(Note.class, "saveAndFail"));
		manager.close();

		// without a transaction the executor closes the EntityManager it gave
		EntityManager given = execute("Greeting", "manager").getMessageParameter(EntityManager.class, "manager");
		assertFalse(given.isOpen());

		// An operation asking for an unknown persistence unit gets an error bag with this message.
		assertEquals("There is no JPA EntityManagerFactory for the EMF unit name : nosuchunit",
				execute("Greeting", "noUnit").getExceptionMessage());
	}
}
