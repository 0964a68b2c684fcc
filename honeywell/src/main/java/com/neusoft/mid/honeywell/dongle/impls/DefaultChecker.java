/*
 * Base for the checkers: subclasses implement run, and check wraps any exception from it in a
 * DongleException, so callers handle one checked type.
 */
package com.neusoft.mid.honeywell.dongle.impls;

import com.neusoft.mid.honeywell.dongle.Checker;
import com.neusoft.mid.honeywell.dongle.DongleException;
import com.neusoft.mid.honeywell.dongle.EnvProfile;

import java.util.Properties;

public abstract class DefaultChecker implements Checker {

	@Override
	public boolean check(EnvProfile envProfile, Properties properties) throws DongleException {
		boolean rv = true;
		try {
			rv = run(envProfile, properties);

		} catch (Exception e) {
			throw new DongleException(e);
		}

		return rv;
	}

	protected abstract boolean run(EnvProfile envProfile, Properties properties) throws Exception;

	/**
	 * Writes straight to standard output, with no switch as Logger has.
	 */
	protected void print(Object msg){
		System.out.println("msg:"+msg);
	}
}
