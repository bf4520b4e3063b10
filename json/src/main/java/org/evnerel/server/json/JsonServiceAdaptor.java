/*
 * Runs one service call: the adaptor builds the input Message, PojoServiceExecutor executes it,
 * and the adaptor converts the output.
 */
package org.evnerel.server.json;

import org.evnerel.owb.PojoServiceExecutor;
import org.evnerel.service.Message;
import org.evnerel.utility.Assertions;

public class JsonServiceAdaptor {

	public static Object execute(IJsonAdaptor adaptor) {
		// A null adaptor is rejected before any conversion or execution starts.
		Assertions.checkForNullParameter(adaptor, "adaptor");
		Message inputMessage = adaptor.toInputMessage();
		Message outputMessage = PojoServiceExecutor.execute(inputMessage);
		return adaptor.fromOutputMessage(outputMessage);
	}
}
