/*
 * Calls getRuleName by reflection on a RuleAnd built with the name "AAA" and prints the result.
 */
package com.neusoft.mid.nmr.octopus.rule;

import com.neusoft.mid.nmr.octopus.rule.object.RuleAnd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * Example class.
 * </p>
 */
public class RuleNameExample {

	public static void main(String[] args) throws NoSuchMethodException,
			SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		Rule rule=new RuleAnd("AAA");
		// A null parameter-type array looks up the no-argument overload, just as the null argument
		// array invokes it with no arguments.
		Method m=rule.getClass().getMethod("getRuleName",null);
		System.out.println(m.invoke(rule, null));
	}
}
