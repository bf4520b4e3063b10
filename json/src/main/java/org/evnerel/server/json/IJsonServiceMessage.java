/*
 * Exposes the adaptor class, service and method strings of a JSON service request.
 */
package org.evnerel.server.json;

public interface IJsonServiceMessage {
	
	String getAdaptorClass();
	String getService();
	String getMethod();

}
