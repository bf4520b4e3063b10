/*
 * Test services and principal that the OWB executor tests call by name. Greeting covers plain,
 * failing and EntityManager-using operations, Secured covers role checks, and Notes covers commit
 * and rollback under a service-level transaction attribute.
 */
package org.evnerel.owb;

import javax.enterprise.context.ApplicationScoped;

import org.evnerel.jpa.impl.ServiceBagEnitityManagerProvider;
import org.evnerel.security.annotation.Roles;
import org.evnerel.security.spi.IPrincipal;
import org.evnerel.service.IMessageConstants;
import org.evnerel.service.Message;
import org.evnerel.service.MessageFactory;
import org.evnerel.service.TransactionPolicy;
import org.evnerel.service.annotation.EntityManagerAttribute;
import org.evnerel.service.annotation.Operation;
import org.evnerel.service.annotation.Service;
import org.evnerel.service.annotation.TransactionAttribute;
import org.evnerel.utility.exception.EvnerelException;

/**
 * What an application supplies: its services and its principal, whose only
 * role is "user".
 */
public final class TestServices {

	private TestServices() {
	}

	/**
	 * Application-scoped IPrincipal bean whose roles the Secured operations are checked against.
	 */
	@ApplicationScoped
	public static class TestPrincipal implements IPrincipal {
		@Override
		public String[] roles() {
			return new String[] { "user" };
		}
	}

	@Service
	public static class Greeting {
		@Operation
		public static Message greet(Message bag) {
			Message out = MessageFactory.newMessage();
			out.putMessageParameter("greeting", "Hello, " + bag.getMessageParameter(String.class, "name"));
			return out;
		}

		@Operation
		public static Message fail(Message bag) throws EvnerelException {
			// "greeting failed" is the message the test expects in the error bag.
			throw new EvnerelException("greeting failed");
		}

		/**
		 * EntityManagerAttribute has the executor put an EntityManager provider in the bag;
		 * returning the manager lets the test check that it was closed afterwards.
		 */
		@Operation
		@EntityManagerAttribute
		public static Message manager(Message bag) {
			Message out = MessageFactory.newMessage();
			out.putMessageParameter("manager", bag.getMessageParameter(ServiceBagEnitityManagerProvider.class,
					IMessageConstants.SERVICE_CALLER_ENTITY_MANAGER_KEY).getEntityManager());
			return out;
		}

		/**
		 * Returns the incoming bag unchanged; the unit name matches no persistence unit, so the
		 * test expects an error message instead.
		 */
		@Operation
		@EntityManagerAttribute(unitName = "nosuchunit")
		public static Message noUnit(Message bag) {
			return bag;
		}
	}

	@Service
	public static class Secured {
		@Operation
		@Roles(roles = "admin")
		public static Message admin(Message bag) {
			return Greeting.greet(bag);
		}

		@Operation
		@Roles(roles = { "guest", "user" })
		public static Message user(Message bag) {
			return Greeting.greet(bag);
		}
	}

	/**
	 * Persists a {@link Note} whose id is the name of the called method.
	 */
	@Service
	@TransactionAttribute(TransactionPolicy.WITH_TRANSACTION)
	public static class Notes {
		@Operation
		public static Message save(Message bag) {
			bag.getMessageParameter(ServiceBagEnitityManagerProvider.class, IMessageConstants.SERVICE_CALLER_ENTITY_MANAGER_KEY)
					.getEntityManager().persist(new Note(bag.getServiceMethodName()));
			return MessageFactory.newMessage();
		}

		@Operation
		public static Message saveAndFail(Message bag) throws EvnerelException {
			save(bag);
			// Throwing after the persist lets the test see the transaction roll back: no
			// "saveAndFail" note may remain.
			throw new EvnerelException("note not saved");
		}
	}
}
