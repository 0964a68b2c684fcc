/*
 * Prints prefixed, formatted messages only when the JVM runs with system property dongle=true.
 */
package com.neusoft.mid.honeywell.dongle;

public class Logger {

	public static void printf(Object msg, Object...aobj) {
		String dongleEnv = System.getProperty("dongle");
		if ("true".equalsIgnoreCase(dongleEnv)) {

			System.out.printf("dongle:"+msg+"\n", aobj);
		}

	}
}
