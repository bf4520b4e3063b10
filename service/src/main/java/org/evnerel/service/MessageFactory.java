package org.evnerel.service;

import org.evnerel.utility.Assertions;

/**
 * Creates <b>Message</b> objects
 */
public final class MessageFactory {

	/**
	 * Static factory only; the throw also stops creating an instance by reflection.
	 */
	private MessageFactory() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a new instance of <b>Message</b>. Be carefull about if consumer
	 * service needs a Message as an input param, this method must be called
	 * before execution.
	 * 
	 * @return a new instance of Message
	 */
	public static Message newMessage() {
		return new Message();
	}

	/**
	 * Determines return message is required or not, if return value is
	 * <tt>true</tt> a <b>Message</b> will be provide as a result, otherwise
	 * this method just returns <tt>null</tt> like void return methods.
	 * 
	 * @param returnOutgoingBag
	 *            if true creates a new empty message as a result.
	 * @return a <b>Message</b> object
	 */
	public static Message newServiceBag(boolean returnOutgoingBag) {
		// A false flag gives null, so callers treat a null outgoing bag like a void result.
		Message bag = null;
		if (returnOutgoingBag)
			bag = newMessage();
		return bag;
	}

	/**
	 * Returns a message which keep the parameters to call a service method.
	 * This method is just calls the private Message(String) constructor
	 * 
	 * @param serviceName
	 *            Name of the service which defined by a Service annotation or
	 *            nedded to be define manually while creaing xml descriptors.
	 * @return a Message instance.
	 */
	public static Message newMessage(String serviceName) {
		// A null name fails here with IllegalArgumentException, before any Message is built.
		Assertions.checkForNull(serviceName, "service name can not be null");
		return new Message(serviceName);
	}

	/**
	 * Doing the same thing with newMessage(String serviceName) mehod except,
	 * this method fills a new Message with both service and method names
	 * 
	 * @param serviceName
	 *            Name of the service which defined by a Service annotation or
	 *            nedded to be define manually while creaing xml descriptors.
	 * @param methodName
	 *            name of the service method which must be public and defined by
	 *            interface.
	 * @return a new service message with service and edfined method names
	 */
	public static Message newMessage(String serviceName, String methodName) {
		// Both names are checked before building; MessageTest expects IllegalArgumentException for
		// a null method name.
		Assertions.checkForNull(serviceName, "serviceName can not be null");
		Assertions.checkForNull(methodName, "methodName can not be null");
		return new Message(serviceName, methodName);
	}
}
