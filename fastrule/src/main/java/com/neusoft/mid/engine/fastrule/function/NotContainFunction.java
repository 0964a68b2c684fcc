/*
 * Fel function notContain(a, b) negates contain: it is false when the string form of a includes
 * that of b, so notContain("abc", "b") is false.
 */
package com.neusoft.mid.engine.fastrule.function;

import com.greenpineyu.fel.function.CommonFunction;

public class NotContainFunction extends CommonFunction {

	@Override
	public Object call(Object[] arguments) {
		return notContain(arguments[0].toString(), arguments[1].toString());
	}

	private boolean notContain(String src, String target) {
		boolean rv = false;
		rv = src.contains(target);
		return !rv;
	}

	@Override
	public String getName() {
		return "notContain";
	}

}
