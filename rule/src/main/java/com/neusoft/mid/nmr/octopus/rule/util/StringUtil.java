/*
 * Wraps String.replace, which replaces literal text, not regular expressions.
 */
package com.neusoft.mid.nmr.octopus.rule.util;

/**
 * 字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * 将src中所有的from替换为to.
	 */
	public static String replace(String src, String from, String to) {
		return src.replace(from, to);
	}
}
