/*
 * Abstract rule condition: subclasses read a property of the matched bean through the getter named
 * by getMethodName and compare it with value by operFlag, while getType gives the type attribute
 * Rule.toXML writes.
 */
package com.neusoft.mid.nmr.octopus.rule;

import com.neusoft.mid.nmr.octopus.rule.config.OptionsEnum;

import java.lang.reflect.InvocationTargetException;

/**
 * 规则条件: 取被匹配对象的name属性(通过get方法)，以operFlag与value比较.
 */
public abstract class Condition {
	/** 字段名 */
	protected String name;
	/** 字段别名 */
	protected String alias;
	/** 比较值 */
	protected String value;
	/** 运算符 */
	protected OptionsEnum operFlag;

	/**
	 * 字段名对应的get方法名，如level得到getLevel.
	 */
	protected String getMethodName(String name) {
		// An empty name throws StringIndexOutOfBoundsException at charAt(0).
		return "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	public abstract boolean compare(Object obj) throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException;

	/**
	 * @return 条件类型，即XML中condition的type属性
	 */
	public abstract String getType();
}
