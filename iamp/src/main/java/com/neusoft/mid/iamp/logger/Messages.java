/*
 * Looks up strings in the messages bundle, which is loaded once at class initialization; a key
 * that is absent throws MissingResourceException.
 */
package com.neusoft.mid.iamp.logger;

import java.util.ResourceBundle;

/**
 * 日志格式的资源文件messages.properties.
 */
public final class Messages {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.neusoft.mid.iamp.logger.messages");

	private Messages() {
	}

	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
}
