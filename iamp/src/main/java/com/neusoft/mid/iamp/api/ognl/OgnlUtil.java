/*
 * Evaluates an OGNL expression against a map root and turns any OgnlException into null; other
 * runtime exceptions still propagate.
 */
package com.neusoft.mid.iamp.api.ognl;

import java.util.Map;

import ognl.Ognl;
import ognl.OgnlException;

/**
 * OGNL取值工具，以Map为根对象求表达式的值.
 */
public class OgnlUtil {

	/**
	 * @return 表达式的值；表达式无法解析或求值失败时返回null
	 */
	public Object findValue(String expr, Map<String, Object> root) {
		try {
			return Ognl.getValue(expr, root);
		} catch (OgnlException e) {
			return null;
		}
	}
}
