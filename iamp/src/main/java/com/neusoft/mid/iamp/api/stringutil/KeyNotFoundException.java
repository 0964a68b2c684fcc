/*
 * Checked exception with only a message; StringTemplate.parse throws it, as IampApiTest shows.
 */
package com.neusoft.mid.iamp.api.stringutil;

/**
 * 模板中的关键字无法从任何PropertyAccessor获取时抛出.
 */
public class KeyNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public KeyNotFoundException(String message) {
		super(message);
	}
}
