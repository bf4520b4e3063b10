/*
 * Checks the message bag on its own: the names set by MessageFactory, putting, reading and
 * removing parameters, the transaction policy kept as an ordinary parameter, and the error fields
 * filled by ServiceUtility. It also checks that a clone is independent and that null names and
 * values are rejected.
 */
package org.evnerel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.evnerel.service.util.ServiceUtility;
import org.evnerel.utility.exception.EvnerelException;
import org.junit.Test;

public class MessageTest {

	@Test
	public void bagKeepsParametersPolicyAndError() {
		Message bag = MessageFactory.newMessage("Svc", "op");
		assertEquals("Svc", bag.getServiceName());
		assertEquals("op", bag.getServiceMethodName());

		bag.putMessageParameter("name", "Ada");
		assertTrue(bag.isExist("name"));
		assertEquals("Ada", bag.getMessageParameter(String.class, "name"));
		bag.removeMessageParameter("name");
		assertFalse(bag.isExist("name"));
		// Reading a removed parameter gives null, not an exception.
		assertNull(bag.getMessageParameter(String.class, "name"));

		bag.setTransactionPolicy(TransactionPolicy.NEW_TRANSACTION);
		// The policy is readable as a parameter under SERVICE_CALLER_TRANSACTION_POLICY.
		assertEquals(TransactionPolicy.NEW_TRANSACTION,
				bag.getMessageParameter(TransactionPolicy.class, IMessageConstants.SERVICE_CALLER_TRANSACTION_POLICY));

		assertNull(bag.getException());
		EvnerelException exception = new EvnerelException("failed");
		// The same bag is returned, filled with the exception and, since "failed" is not null,
		// with its message.
		assertSame(bag, ServiceUtility.getServiceExecutionError(bag, exception));
		assertSame(exception, bag.getException());
		assertEquals("failed", bag.getExceptionMessage());
	}

	@Test
	public void cloneKeepsItsOwnParameters() throws CloneNotSupportedException {
		Message bag = MessageFactory.newMessage("Svc", "op");
		Message clone = (Message) bag.clone();
		clone.putMessageParameter("name", "Ada");
		// Changes to the clone, even removing its service name, leave the original untouched,
		// while the clone keeps the copied method name.
		clone.removeMessageParameter(IMessageConstants.SERVICE_NAME_KEY);
		assertFalse(bag.isExist("name"));
		assertEquals("Svc", bag.getServiceName());
		assertEquals("op", clone.getServiceMethodName());
	}

	@Test(expected = IllegalArgumentException.class)
	public void newMessageRejectsNullMethodName() {
		// A null method name is refused when the bag is made.
		MessageFactory.newMessage("Svc", null);
	}

	@Test(expected = IllegalArgumentException.class)
	public void bagRejectsNullParameter() {
		MessageFactory.newMessage("Svc", "op").putMessageParameter("name", null);
	}
}
