package org.evnerel.service;

import java.io.Serializable;

/**
 * Creates <b>MessageParam</b> objects uses generic interface.
 */

public final class MessageParamFactory {

	private MessageParamFactory() {
		// Throwing also stops instantiation through reflection; only the static factory is meant
		// to be used.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a new MessageParam object which uses the given <b>T</b> generic
	 * type.
	 * 
	 * @param param
	 *            Generic type parameter
	 * @return a new MessageParam object.
	 */
	public static <T extends Serializable> MessageParam<T> newMessageParam(T param) {
		// The Serializable bound here guarantees a serializable param.
		return new MessageParam<T>(param);
	}
}
