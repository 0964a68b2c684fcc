/*
 * Lists the nine comparison operations that the option types offer through getOperations.
 */
package com.neusoft.mid.nmr.octopus.rule.config;

public enum OptionsEnum{
		OPITON_GREATER,
		OPITON_GREATER_EQUAL,
		OPTION_LESS,
		OPTION_LESS_EQUAL,
		OPITON_EQUAL,
		OPTION_NOT_EQUAL,
		OPTION_CONTAIN,
		OPTION_NOT_CONTAIN,
		OPTION_EXPRESS
	}
