package org.evnerel.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evnerel.utility.Assertions;

/**
 * Message represents the data flows in <b>Dynamic Services</b>. User will fill
 * <b>Bag</b> with proper values which explained in {@linkplain IMessageConstants}
 */

public class Message implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * Bag's parameters stored in a map with String keys.
	 */
	private Map<String, MessageParam<?>> bagParameters;

	/**
	 * If method returns a bag this value will be true, Return Bag
	 */
	private boolean returnsOutMessage;

	/**
	 * Default Constructor
	 */
	Message() {
		bagParameters = new HashMap<>();
		// Starts true for every constructor.
		returnsOutMessage = true;
	}

	
	Message(String serviceName) {
		this();
		// The name is an ordinary parameter under a reserved key, so putting a value under that
		// key replaces it.
		bagParameters.put(IMessageConstants.SERVICE_NAME_KEY, MessageParamFactory.newMessageParam(serviceName));
	}

	
	Message(String serviceName, String methodName) {
		this();
		bagParameters.put(IMessageConstants.SERVICE_NAME_KEY, MessageParamFactory.newMessageParam(serviceName));
		bagParameters.put(IMessageConstants.SERVICE_METHOD_NAME_KEY, MessageParamFactory.newMessageParam(methodName));
	}

	/**
	 * Push the messageParameter into internal hashmap which using named as
	 * messageParameterKey
	 * 
	 * @param messageParameterKey
	 * @param messageParameter
	 */
	public <T> void putMessageParameter(String messageParameterKey, T messageParameter) {

		// Neither a key nor a value can be null, so no parameter can be set to null. Use
		// removeMessageParameter to drop one instead.
		Assertions.checkForNull(messageParameterKey, "messageParameterKey is null");
		Assertions.checkForNull(messageParameter, "messageParameter is null");
		MessageParam<T> bagValue = new MessageParam<T>(messageParameter);
		// Replaces any entry under the same key.
		bagParameters.put(messageParameterKey, bagValue);
	}

	/**
	 * Pushes the messageParam into internal <b>HashMap</b> which using bagParameterKey as the name.<br>
	 * 
	 * @param bagParameterKey
	 *            defined as a key String, must be unique in its collection,
	 *            otherwise will override the entry with this key.
	 * @param bagParameterValue
	 *            The bag parameter
	 */
	public <T> void putMessageParameter(String bagParameterKey, MessageParam<T> bagParameterValue) {

		Assertions.checkForNull(bagParameterKey, "bagParameterKey is null");
		Assertions.checkForNull(bagParameterValue, "bagParameterValue is null");
		bagParameters.put(bagParameterKey, bagParameterValue);
	}

	/**
	 * Removes the parameter stored in collection which it's key;
	 * 
	 * @param bagParameterKey
	 *            used for determine the bag parameter which will be removed.
	 *            only valid for incoming bag type parameters.
	 */
	public void removeMessageParameter(String bagParameterKey) {

		// A null key is ignored, and removing a missing key does nothing.
		if (bagParameterKey != null)
			bagParameters.remove(bagParameterKey);
	}

	/**
	 * Returns the service name or null if it's not defined
	 * 
	 * @return the name of the service defined in incoming bag
	 */
	public String getServiceName() {
		return getMessageParameter(String.class, IMessageConstants.SERVICE_NAME_KEY);
	}

	/**
	 * Returns the service method name or null if it's not defined
	 * 
	 * @return the service method name defined in incoming bag
	 */
	public String getServiceMethodName() {
		return getMessageParameter(String.class, IMessageConstants.SERVICE_METHOD_NAME_KEY);
	}

	public <T> T getMessageParameter(Class<T> clazz, String messageKey) {

		Assertions.checkForNull(messageKey, "messageKey is null");
		Assertions.checkForNull(clazz, "clazz is null");
		T value = null;
		// A missing key and a null entry both give null. The cast is unchecked and erased, so a
		// value of the wrong type fails with ClassCastException in the caller, not here.
		if (bagParameters.containsKey(messageKey)) {
			MessageParam<T> messageParam = (MessageParam<T>) bagParameters.get(messageKey);
			value = messageParam != null ? messageParam.getValue() : null;
		}
		return value;
	}
	
	/**
	 * @return the errorMessages
	 */
	public List<Object> getErrorMessages() {
		// Read with the raw List class, so the element type is not checked.
		return getMessageParameter(List.class, IMessageConstants.SERVICE_EXECUTION_ERROR_MESSAGES);
	}

	/**
	 * @return the warningMessages
	 */
	public List<Object> getWarningMessages() {
		return getMessageParameter(List.class, IMessageConstants.SERVICE_EXECUTION_WARNING_MESSAGES);
	}

	/**
	 * @return the infoMessages
	 */
	public List<Object> getInfoMessages() {
		return getMessageParameter(List.class, IMessageConstants.SERVICE_EXECUTION_INFO_MESSAGES);
	}

	/**
	 * Returns a throwable object if method threws exception or null if method
	 * finsished successfully
	 * 
	 * @return the exception
	 */
	public Throwable getException() {
		return getMessageParameter(Throwable.class, IMessageConstants.SERVICE_EXECUTION_EXCEPTION_KEY);
	}

	/**
	 * Returns the exception message or null if there is no exception occured on
	 * service call
	 * 
	 * @return the exception message
	 */
	public String getExceptionMessage() {
		return getMessageParameter(String.class, IMessageConstants.SERVICE_EXECUTION_EXCEPTION_MESSAGE_KEY);
	}

	/**
	 * Check the parameter exist on keySet.
	 * 
	 * @param key
	 *            the parameter name
	 * @return true if parameter exists.
	 */
	public boolean isExist(String key) {
		Assertions.checkForNull(key, "key is null");
		// True for any stored key, including the reserved name keys.
		return bagParameters.containsKey(key);
	}

	/**
	 * Clone the object using super.clone() method, the clone gets its own copy
	 * of the parameter map
	 * 
	 * @return an Object reference to the clone
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Message clone = (Message) super.clone();
		// A new map holding the same parameter objects: adding or removing keys does not affect
		// the original, but changes inside a shared value show in both.
		clone.bagParameters = new HashMap<>(bagParameters);
		return clone;
	}

	public boolean isReturnsOutMessage() {
		return returnsOutMessage;
	}

	public void setReturnsOutMessage(boolean returnsOutBag) {
		this.returnsOutMessage = returnsOutBag;
	}

	/**
	 * Set the transaction policy for this request
	 * 
	 * @param transactionPolicy
	 */
	public void setTransactionPolicy(TransactionPolicy transactionPolicy) {
		// The executor proxy reads this key and lets it override the method's own policy.
		putMessageParameter(IMessageConstants.SERVICE_CALLER_TRANSACTION_POLICY, transactionPolicy);
	}

	/**
	 * Used for debugging, represents service name and service method name
	 */
	@Override
	public String toString() {
		// A missing name prints as "null".
		StringBuilder builder = new StringBuilder("Service Name [ " + getServiceName() + " ],");
		builder.append("Method Name [ " + getServiceMethodName() + " ]");
		return builder.toString();
	}
}
