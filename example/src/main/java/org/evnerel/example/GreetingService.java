package org.evnerel.example;

import org.evnerel.service.Message;
import org.evnerel.service.MessageFactory;
import org.evnerel.service.annotation.Operation;
import org.evnerel.service.annotation.Service;

/**
 * A service: its public static operations take and return a Message.
 */
@Service(name = "Greeting")
public class GreetingService {

	@Operation
	public static Message greet(Message bag) {
		Message out = MessageFactory.newMessage();
		out.putMessageParameter("greeting", "Hello, " + bag.getMessageParameter(String.class, "name") + "!");
		return out;
	}
}
