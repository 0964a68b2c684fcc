/*
 * Web item of the licence check: it passes unless the licence property authWeb is exactly "true",
 * and then it always fails.
 */
package com.neusoft.mid.honeywell.dongle.impls;

import com.neusoft.mid.honeywell.dongle.EnvProfile;

import java.util.Properties;

public class WebChecker extends DefaultChecker {

	@Override
	protected boolean run(EnvProfile envProfile, Properties properties) throws Exception {
		boolean rv = true;
		if (properties.getProperty("authWeb", "false").equals("true")) {
			// EnvProfile中没有可验证的web信息,设置本项验证时不通过.
			rv = false;
		}
		return rv;
	}
}
