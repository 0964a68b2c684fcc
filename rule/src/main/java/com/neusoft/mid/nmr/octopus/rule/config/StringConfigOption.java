/*
 * Config option for text values that allows equal, not equal, contain and not contain; its
 * constructor fills the name and alias inherited from ConfigOption.
 */
package com.neusoft.mid.nmr.octopus.rule.config;

/**
 * 字符串模板
 */
public class StringConfigOption extends ConfigOption {
	private static final OptionsEnum[] OPERATIONS = {
		OptionsEnum.OPITON_EQUAL,
		OptionsEnum.OPTION_NOT_EQUAL,
		OptionsEnum.OPTION_CONTAIN,
		OptionsEnum.OPTION_NOT_CONTAIN,
	};
	/**
	 * @param name
	 * @param alias
	 */
	public StringConfigOption(String name, String alias) {
		super();
		this.name = name;
		this.alias = alias;
	}
	
	@Override
	public OptionsEnum[] getOperations() {
		// Returns the shared array itself, so a caller who edits it changes the operations seen by
		// all instances.
		return OPERATIONS;
	}
}
