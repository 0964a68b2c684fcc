/*
 * Base for the tests, giving a license path under the build output and empty setup and teardown
 * hooks.
 */
package com.neusoft.mid.honeywell.dongle;

import org.junit.After;
import org.junit.Before;

public class JunitTestBase {

	protected String licenseFilename = "./target/classes/JunitTest.properties";

	/**
	 * @throws java.lang.Exception
	 */
	@Before
	public void setUp() throws Exception {
	}

	/**
	 * @throws java.lang.Exception
	 */
	@After
	public void tearDown() throws Exception {
	}

}
