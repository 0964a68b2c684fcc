/*
 * Base for a rule template's field options, holding name, alias and type; subclasses list the
 * operators that field type allows.
 */
package com.neusoft.mid.nmr.octopus.rule.config;

/**
 * 规则模板的字段选项，子类给出该类型字段可用的运算.
 */
public abstract class ConfigOption {
	/** 字段名 */
	protected String name;
	/** 字段别名 */
	protected String alias;
	/** 类型: int, string, expression */
	private String type;

	public String getAlias() {
		return alias;
	}

	public void setType(String type) {
		this.type = type;
	}

	public abstract OptionsEnum[] getOperations();
}
