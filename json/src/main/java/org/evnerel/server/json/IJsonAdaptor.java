/*
 * Declares how a request becomes an input Message and how an output Message becomes a result
 * object.
 */
package org.evnerel.server.json;

import org.evnerel.service.Message;

public interface IJsonAdaptor extends IJsonServiceMessage {
	Message toInputMessage();
	Object fromOutputMessage(Message msg);
}
