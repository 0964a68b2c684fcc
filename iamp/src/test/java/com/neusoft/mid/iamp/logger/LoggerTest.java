/*
 * Checks the bracketed log prefixes built by LogMessageFormatter. It also checks that ModuleLogger
 * writes the status code and the flow, module and instance ids through an IampPatternLayout
 * appender.
 */
package com.neusoft.mid.iamp.logger;

import static org.junit.Assert.assertEquals;

import com.neusoft.mid.iamp.api.mockObjects.MockModuleProperty;

import java.io.StringWriter;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LoggerTest {

	@Test
	public void formatterFillsTheFourFormats() {
		assertEquals("[product:P1] up", LogMessageFormatter.formatProductMsg("P1", "up"));
		assertEquals("[product:P1(Back end)] up", LogMessageFormatter.formatProductMsg("P1", "Back end", "up"));
		assertEquals("[flow:F1(flow one)] up", LogMessageFormatter.formatFlowMsg("F1", "flow one", "up"));
		assertEquals("[flow:F1][module:M1][instance:I1] up", LogMessageFormatter.formatModuleMsg("F1", "M1", "I1", "up"));
	}

	@Test
	public void moduleLoggerWritesTheIdsThroughIampPatternLayout() {
		StringWriter out = new StringWriter();
		// The appender is added to this class's log4j logger, which
		// ModuleLogger.getLogger(LoggerTest.class, ...) writes to; %c{1} prints the simple class
		// name.
		Logger.getLogger(LoggerTest.class).addAppender(new WriterAppender(new IampPatternLayout("%p %c{1} %m%n"), out));
		// The abstract accessors just return null; the expected line needs only the flow and
		// instance ids set below.
		MockModuleProperty property = new MockModuleProperty() {
			public Map<String, Object> getProperties() {
				return null;
			}

			public Object getProperty(String key) {
				return null;
			}

			public Integer readInteger(String key) {
				return null;
			}

			public String readString(String key) {
				return null;
			}
		};
		property.setFlowId("F1");
		property.setInstanceId("I1");
		ModuleLogger.getLogger(LoggerTest.class, "M1").error(new StatusCode() {
			public String toString() {
				return "00001";
			}
		}, "failed", property);
		// The status code's toString comes first in brackets, and %n ends the line with the
		// platform line separator.
		assertEquals("ERROR LoggerTest [00001][flow:F1][module:M1][instance:I1] failed" + System.getProperty("line.separator"),
				out.toString());
	}
}
