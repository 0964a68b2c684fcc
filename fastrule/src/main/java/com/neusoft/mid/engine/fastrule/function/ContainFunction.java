/*
 * Fel function contain(a, b) is true when the string form of a includes that of b, so
 * contain(12345, 34) is true.
 */
package com.neusoft.mid.engine.fastrule.function;

import com.greenpineyu.fel.function.CommonFunction;

public class ContainFunction extends CommonFunction {

	@Override
	public Object call(Object[] arguments) {
		return contain(arguments[0].toString(), arguments[1].toString());
	}

	private boolean contain(String src, String target) {
		boolean rv = false;
		rv = src.contains(target);
		return rv;
	}

	@Override
	public String getName() {
		return "contain";
	}
}
