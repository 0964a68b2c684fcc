/*
 * Config option for numeric comparisons: getOperations returns six operators (equal, not equal and
 * the four ordering comparisons), and main prints them one per line in array order.
 */
package com.neusoft.mid.nmr.octopus.rule.config;

public class IntegerConfigOption extends ConfigOption {
	/**
	 * Public and returned by reference, so changing an element here changes the result of every
	 * getOperations call.
	 */
	public static final OptionsEnum[] OPERATIONS = {
		OptionsEnum.OPITON_EQUAL,
		OptionsEnum.OPTION_NOT_EQUAL,
		OptionsEnum.OPITON_GREATER,
		OptionsEnum.OPITON_GREATER_EQUAL,
		OptionsEnum.OPTION_LESS,
		OptionsEnum.OPTION_LESS_EQUAL
		
	};
	
	public IntegerConfigOption(String name, String alias) {
		super();
		this.name = name;
		this.alias = alias;
	}

	@Override
	public OptionsEnum[] getOperations() {
		return OPERATIONS;
	}

	public static void main(String[] args) {
		for(OptionsEnum e:OPERATIONS){
			System.out.println(e);
		}
		
	}
}
