/*
 * Contract for one license rule; NULL is the fallback text checkers use for a missing property.
 */
package com.neusoft.mid.honeywell.dongle;

import java.util.Properties;

public interface Checker {
	String NULL = "null";

	public abstract boolean check(EnvProfile profile, Properties properties) throws DongleException ;
}
