/*
 * Builds a "Greeting"/"greet" message carrying a "name" parameter for each argument, runs it
 * through the executor and prints the greeting or the exception message. It then sends one fixed
 * request through the JSON adaptor. All calls run while the container is open.
 */
package org.evnerel.example;

import javax.enterprise.inject.se.SeContainer;
import javax.enterprise.inject.se.SeContainerInitializer;

import org.evnerel.owb.PojoServiceExecutor;
import org.evnerel.server.json.IJsonAdaptor;
import org.evnerel.server.json.JsonServiceAdaptor;
import org.evnerel.service.Message;
import org.evnerel.service.MessageFactory;

/**
 * Greets each argument through {@link PojoServiceExecutor}, then once through
 * {@link JsonServiceAdaptor}, inside an OpenWebBeans SE container.
 */
public final class ExampleMain {

	/**
	 * A request as a web layer would read it from JSON.
	 */
	static class GreetingRequest implements IJsonAdaptor {
		private final String name;

		GreetingRequest(final String name) {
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
			return "greet";
		}

		@Override
		public Message toInputMessage() {
			// Service and method come from the getters, so the message names the same operation
			// the adaptor reports.
			Message bag = MessageFactory.newMessage(getService(), getMethod());
			bag.putMessageParameter("name", name);
			return bag;
		}

		@Override
		public Object fromOutputMessage(final Message msg) {
			// Shares reply with the direct path, so both print alike.
			return reply(msg);
		}
	}

	private ExampleMain() {
	}

	static String reply(final Message out) {
		// A set exception takes precedence, so a failed call prints its message instead of the
		// greeting.
		return out.getException() != null ? out.getExceptionMessage() : out.getMessageParameter(String.class, "greeting");
	}

	public static void main(final String[] args) {
		// Try-with-resources closes the container after the last call, even if one throws.
		try (SeContainer container = SeContainerInitializer.newInstance().initialize()) {
			// With no arguments, only the JSON greeting is printed.
			for (String name : args) {
				Message bag = MessageFactory.newMessage("Greeting", "greet");
				bag.putMessageParameter("name", name);
				System.out.println(reply(PojoServiceExecutor.execute(bag)));
			}
			System.out.println(JsonServiceAdaptor.execute(new GreetingRequest("JSON")));
		}
	}
}
