/*
 * Checks how CronExpression parses and rebuilds an expression and how its field setters work. It
 * also checks that out-of-range values are refused with QuzrtzException and leave the expression
 * unchanged.
 */
package com.neusoft.mid.enzyme.quzrtz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CronExpressionTest {

	@Test
	public void parsesAndRebuildsTheExpression() throws Exception {
		CronExpression ce = new CronExpression("0 0 12 * 8 ? 2030");
		// A seven-field expression is rebuilt with a trailing space after the year; six fields get
		// none.
		assertEquals("0 0 12 * 8 ? 2030 ", ce.getCronExpression());
		ce = new CronExpression("0 0 0 ? * *");
		// Times are given as hour:minute:second but land in reverse order in the fields.
		ce.preDayHMS("23:6:29");
		assertEquals("29 6 23 ? * *", ce.getCronExpression());
		ce.setHMS("1-2-3", "-");
		assertEquals("3 2 1 ? * *", ce.getCronExpression());
		ce.preWeekHMS("1,7", "4:5:6");
		assertEquals("6 5 4 ? * 1,7", ce.getCronExpression());
		ce = new CronExpression("0 0 0 * * ?");
		ce.preMonthHMS("0/15", "7:8:9");
		assertEquals("9 8 7 0/15 * ?", ce.getCronExpression());
	}

	private interface Step {
		void run() throws Exception;
	}

	/**
	 * Passes only if the step throws QuzrtzException; any other exception fails the test.
	 */
	private static void refused(Step step) throws Exception {
		try {
			step.run();
			fail("accepted");
		} catch (QuzrtzException e) {
			// refused
		}
	}

	@Test
	public void refusesValuesOutOfRange() throws Exception {
		final CronExpression ce = new CronExpression("0 0 12 * 8 ?");
		refused(() -> ce.setSecondsExp("60"));
		refused(() -> ce.setHoursExp("24"));
		refused(() -> ce.setMonthsExp("13"));
		refused(() -> ce.setDaysOfWeekExp("8"));
		refused(() -> ce.setMinutesExp("5-3"));
		refused(() -> ce.setMinutesExp("1,99"));
		// ? for day of month is refused while day of week is already ?.
		refused(() -> ce.setDaysOfMonthExp("?"));
		assertEquals("0 0 12 * 8 ?", ce.getCronExpression());
	}
}
