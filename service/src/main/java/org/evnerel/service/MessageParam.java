package org.evnerel.service;

import java.io.Serializable;

/**
 * Param for a message {@link Message}, it handles generic things
 */
public class MessageParam<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps the value, genereticted
	 */
	private T value = null;

	/**
	 * Default constructor, it does a regular assignment
	 * 
	 * @param value
	 */
	public MessageParam(T value) {
		// Null is stored as given. Serialization only works when the value itself is serializable.
		this.value = value;
	}

	/**
	 * @return the value of the parameter
	 */
	public T getValue() {
		return value;
	}
}
