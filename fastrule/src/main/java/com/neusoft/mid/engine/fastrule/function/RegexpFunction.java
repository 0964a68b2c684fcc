/*
 * Fel function regexp(s, p) is true only when p matches the whole string form of s: regexp("abc",
 * "a.c") is true, regexp("abc", "b") is false.
 */
package com.neusoft.mid.engine.fastrule.function;

import com.greenpineyu.fel.function.CommonFunction;

public class RegexpFunction extends CommonFunction {

	@Override
	public Object call(Object[] arguments) {
		return regexp(arguments[0].toString(), arguments[1].toString());
	}

	private boolean regexp(String src, String regex) {
		boolean rv = false;
		rv = src.matches(regex);
		return rv;
	}

	@Override
	public String getName() {
		return "regexp";
	}

}
