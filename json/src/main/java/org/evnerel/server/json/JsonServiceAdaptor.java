package org.evnerel.server.json;

import org.evnerel.owb.PojoServiceExecutor;
import org.evnerel.service.Message;

public class JsonServiceAdaptor {

	public static Object execute(IJsonAdaptor adaptor) {
		if (adaptor == null) {
			org.evnerel.utility.Assertions.checkForNullParameter(adaptor, "adaptor");
		}
		Message inputMessage = adaptor.toInputMessage();
		Message outputMessage = PojoServiceExecutor.execute(inputMessage);
		return adaptor.fromOutputMessage(outputMessage);
	}
}
