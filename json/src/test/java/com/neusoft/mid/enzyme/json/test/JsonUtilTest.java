/*
 * JUnit tests that parse a fixed JSON string into JsonBean through JsonUtil, once with a Class and
 * once with a TypeReference, and that round-trip a new JsonBean through toJson and toObject. setUp
 * rebuilds the JSON before each test from the public constants, and each test compares the parsed
 * bean with a freshly constructed JsonBean, failing on any exception.
 */
package com.neusoft.mid.enzyme.json.test;

import com.neusoft.mid.enzyme.json.JsonUtil;

import junit.framework.Assert;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.type.TypeReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JsonUtilTest {
	private static final Log log = LogFactory.getLog(JsonUtilTest.class);
	private String jsonData = "";
	public final static String firstName = "Sample";
	public final static String lastName = "Person";
	public final static String gender = "MALE";
	public final static String verified = "false";
	public final static String userImage = "Rm9vYmFyIQ==";

	@Before
	public void setUp() throws Exception {
		// Nests first and last under name; verified is inserted unquoted so it parses as a JSON
		// boolean, while the other values are JSON strings.
		jsonData = "{\"name\" : { \"first\" : \"" + firstName
				+ "\", \"last\" : \"" + lastName + "\" },"
				+ "\"gender\" : \"" + gender + "\","
				+ "\"verified\" : " + verified + "," + "\"userImage\" : \""
				+ userImage + "\" }";
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testToObjectClassType() {
		try {
			if (log.isInfoEnabled())
				log.info("jsonData:" + jsonData);
			JsonBean bean = JsonUtil.toObject(jsonData, JsonBean.class);
			if (log.isInfoEnabled()) {
				log.info(bean.getClass());
				log.info("bean.getName().getFirst:()"
						+ bean.getName().getFirst());
			}
			Assert.assertEquals(bean.getName().getFirst(), firstName);
			// Besides the first-name check, the parsed bean must equal a default-constructed
			// JsonBean, so the test depends on how JsonBean defines equals.
			if (!bean.equals(new JsonBean()))
				org.junit.Assert.fail("error jsonBean is not equals.");
		} catch (Exception e) {
			e.printStackTrace();
			org.junit.Assert.fail("error:" + e.getCause().getMessage());
		}
	}

	@Test
	public void testToObjectTypeReference() {
		try {
			if (log.isInfoEnabled())
				log.info("jsonData:" + jsonData);
			JsonBean bean = JsonUtil.toObject(jsonData,
					new TypeReference<JsonBean>() {
					});
			if (log.isInfoEnabled()) {
				log.info(bean.getClass());
				log.info("bean.getName().getFirst:()"
						+ bean.getName().getFirst());
			}
			Assert.assertEquals(bean.getName().getFirst(), firstName);
			if (!bean.equals(new JsonBean()))
				org.junit.Assert.fail("error jsonBean is not equals.");
		} catch (Exception e) {
			e.printStackTrace();
			org.junit.Assert.fail("error:" + e.getCause().getMessage());
		}
	}

	@Test
	public void testToJson() {
		try {
			// Serializes a new JsonBean, parses the text back with a TypeReference, and requires
			// the result to equal another new JsonBean.
			String testJsonData = JsonUtil.toJson(new JsonBean());
			JsonBean bean = JsonUtil.toObject(testJsonData,
					new TypeReference<JsonBean>() {
					});
			if (log.isInfoEnabled())
				log.info("testJsonData:" + testJsonData);
			if (!bean.equals(new JsonBean()))
				org.junit.Assert.fail("error jsonBean is not equals.");
		} catch (Exception e) {
			e.printStackTrace();
			org.junit.Assert.fail("error:" + e.getCause().getMessage());
		}
	}

}
