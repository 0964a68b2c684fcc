/*
 * When authCpu is "true", passes if some dmidecode ID line occurs within the license's cpu
 * property; otherwise the rule passes unchecked.
 */
package com.neusoft.mid.honeywell.dongle.impls;

import com.neusoft.mid.honeywell.dongle.EnvProfile;
import com.neusoft.mid.honeywell.dongle.Logger;

import java.util.List;
import java.util.Properties;

public class CpuIDChecker extends DefaultChecker {

	@Override
	protected boolean run(EnvProfile envProfile, Properties properties) throws Exception {
		boolean rv = true;
		if (properties.getProperty("authCpu", "false").equals("true")) {
			// 只有被正确设置才进行本项验证.
			String lcpu = properties.getProperty("cpu", NULL);
			List<String> cpuList = envProfile.getCpuList();
			
			for (int i = 0;i<cpuList.size(); i++) {
				Object element = cpuList.get(i);
				Logger.printf("CPUID:"+element);
				
				// rv keeps the last comparison, so no match gives false, while an empty CPU list
				// leaves it true.
				rv = lcpu.contains(element.toString());
				if (rv) {
					break;
				}

			}

		}

		return rv;
	}
}
