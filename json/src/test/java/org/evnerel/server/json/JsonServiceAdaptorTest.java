/*
 * Drives JsonServiceAdaptor.execute with a hand-built adaptor inside a CDI SE container started
 * once for the class. The adaptor turns its method and name into an input bag, and turns the
 * output bag back into either the greeting or the exception message, so each test compares plain
 * strings.
 */
package org.evnerel.server.json;

import static org.junit.Assert.assertEquals;

import javax.enterprise.inject.se.SeContainer;
import javax.enterprise.inject.se.SeContainerInitializer;

import org.evnerel.service.Message;
import org.evnerel.service.MessageFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JsonServiceAdaptorTest {

	/**
	 * The caller's request, read from JSON by its web layer, for the Greeting
	 * service of the owb tests.
	 */
	public static class GreetingRequest implements IJsonAdaptor {
		private final String method;
		private final String name;

		GreetingRequest(final String method, final String name) {
			this.method = method;
			this.name = name;
		}

		@Override
		public String getAdaptorClass() {
			return getClass().getName();
		}

		@Override
		public String getService() {
			return "Greeting";
		}

		@Override
		public String getMethod() {
			return method;
		}

		@Override
		public Message toInputMessage() {
			Message bag = MessageFactory.newMessage(getService(), getMethod());
			bag.putMessageParameter("name", name);
			return bag;
		}

		@Override
		public Object fromOutputMessage(final Message msg) {
			// An error bag yields its exception text, which is how the unknown method "missing" is
			// checked by message.
			return msg.getException() != null ? msg.getExceptionMessage() : msg.getMessageParameter(String.class, "greeting");
		}
	}

	private static SeContainer container;

	@BeforeClass
	public static void startContainer() {
		container = SeContainerInitializer.newInstance().initialize();
	}

	@AfterClass
	public static void stopContainer() {
		container.close();
	}

	@Test
	public void repliesWithWhatTheServiceComputed() {
		// The first call reaches the greet operation; the second names a method the service lacks.
		assertEquals("Hello, Linus", JsonServiceAdaptor.execute(new GreetingRequest("greet", "Linus")));
		assertEquals("Service with name : Greeting, method : missing not found",
				JsonServiceAdaptor.execute(new GreetingRequest("missing", "Linus")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsNullAdaptor() {
		// A null adaptor is expected to throw rather than produce an error bag.
		JsonServiceAdaptor.execute(null);
	}
}
