/*
 * Config option whose only allowed operation is OPTION_EXPRESS; its constructor sets the name and
 * alias fields inherited from ConfigOption.
 */
package com.neusoft.mid.nmr.octopus.rule.config;

/**
 * 表达式规则查询
 */
public class ExpressionConfigOption extends ConfigOption {
	private final static OptionsEnum[] OPERATIONS = {OptionsEnum.OPTION_EXPRESS};
	
	public ExpressionConfigOption(String name, String alias) {
		super();
		this.name = name;
		this.alias = alias;
	}

	
	@Override
	public OptionsEnum[] getOperations() {
		return OPERATIONS;
	}
}
