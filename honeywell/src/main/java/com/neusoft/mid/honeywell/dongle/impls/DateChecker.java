/*
 * When authDate is "true", passes only if the current time lies within the begin and end
 * timestamps, inclusive. Both are read as yyyyMMddHHmmss in the default time zone.
 */
package com.neusoft.mid.honeywell.dongle.impls;

import com.neusoft.mid.honeywell.dongle.DongleException;
import com.neusoft.mid.honeywell.dongle.EnvProfile;
import com.neusoft.mid.honeywell.dongle.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

public class DateChecker extends DefaultChecker {
	@Override
	protected boolean run(EnvProfile envProfile, Properties properties) throws Exception {
		boolean rv = true;
		if (properties.getProperty("authDate", "false").equals("true")) {
			// 只有被正确设置才进行本项验证.

			try {

				long begin = 0;
				long end = 0;

				SimpleDateFormat sdfBegin = new SimpleDateFormat("yyyyMMddHHmmss");
				// The defaults set the earliest and latest bounds the pattern allows, so leaving
				// out begin or end leaves that side of the window open. Parsing is lenient by
				// default, so out-of-range fields such as month 13 roll over rather than fail.
				Date beginDate = sdfBegin.parse(properties.getProperty("begin", "00000101000000"));
				Calendar beginCal = Calendar.getInstance();
				beginCal.setTime(beginDate);
				begin = beginCal.getTimeInMillis();
				Logger.printf("begin:" + begin);

				SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyyMMddHHmmss");
				Date endDate = sdfEnd.parse(properties.getProperty("end", "99991231235959"));
				Calendar endCal = Calendar.getInstance();
				endCal.setTime(endDate);
				end = endCal.getTimeInMillis();

				Logger.printf("end:" + end);

				Logger.printf("datetime:" + envProfile.getDatetime());

				rv = envProfile.getDatetime() >= begin && envProfile.getDatetime() <= end;

			}
			catch (Exception e) {
				// A malformed timestamp becomes a DongleException, which License turns into a
				// failed authentication.
				throw new DongleException(e);
			}
		}

		return rv;
	}
}
