/*
 * When authCpuSize is "true", passes only if the licensed cpuSize is at least the JVM's available
 * processor count.
 */
package com.neusoft.mid.honeywell.dongle.impls;

import com.neusoft.mid.honeywell.dongle.EnvProfile;
import com.neusoft.mid.honeywell.dongle.Logger;

import java.util.Properties;

public class CpuSizeChecker extends DefaultChecker {
	@Override
	protected boolean run(EnvProfile envProfile, Properties properties) throws Exception {
		boolean rv = true;
		if (properties.getProperty("authCpuSize", "false").equals("true")) {
			// 只有被正确设置才进行本项验证.
			
			int lcpuSize = 0;
			try {
				// An unparsable value is printed and left at 0, which fails on any machine because
				// at least one processor is always reported.
				lcpuSize =Integer.parseInt(properties.getProperty("cpuSize", "0")) ;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			int processorSize = envProfile.getProcessorSize();
			
			rv = lcpuSize>=processorSize;

			Logger.printf("processorSize:"+processorSize);
		}

		return rv;
	}
}
