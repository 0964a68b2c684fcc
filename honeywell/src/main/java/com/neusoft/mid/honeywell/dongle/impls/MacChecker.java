/*
 * When authMac is "true", passes if any local interface address occurs within the license's mac
 * property, ignoring case; otherwise the rule passes unchecked.
 */
package com.neusoft.mid.honeywell.dongle.impls;

import com.neusoft.mid.honeywell.dongle.EnvProfile;
import com.neusoft.mid.honeywell.dongle.Logger;

import java.util.List;
import java.util.Properties;

public class MacChecker extends DefaultChecker {

	@Override
	protected boolean run(EnvProfile envProfile, Properties properties) throws Exception {
		boolean rv = true;
		if (properties.getProperty("authMac", "false").equals("true")) {
			// 只有被正确设置才进行本项验证.
			
			String lmac = properties.getProperty("mac", NULL);
			List<String> macAddress = envProfile.getMacAddress();
			
			for (int i = 0; i < macAddress.size(); i++) {
				Object element = macAddress.get(i);
				Logger.printf("macAddress:"+element);
				
				// Both sides are upper-cased, so "AA:BB" in the license matches the lower-case hex
				// from EnvProfile; with no interfaces, rv stays true.
				rv = lmac.toUpperCase().contains(element.toString().toUpperCase());
				if (rv) {
					break;
				}
			}

		}

		return rv;
	}
}
