/*
 * Declares a class whose only member is a main method with no body.
 */
package com.neusoft.mid.nmr.octopus.rule.config;

public class ConfigSchema {
	public static void main(String[] args) {

	}
}
