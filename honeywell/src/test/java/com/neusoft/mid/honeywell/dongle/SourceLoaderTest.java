/*
 * Tests how SourceLoader reads license content. A missing file must raise FileNotFoundException,
 * and a null name must raise NullPointerException. The real test file must contain "Junit". The
 * File and InputStream test methods have empty bodies.
 */
package com.neusoft.mid.honeywell.dongle;

import java.io.FileNotFoundException;
import java.io.IOException;

import junit.framework.Assert;

import org.junit.Test;

public class SourceLoaderTest extends JunitTestBase {

	private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(SourceLoaderTest.class);

	private SourceLoader	testCase	= new SourceLoader();
	
	/**
	 * Test method for {@link com.neusoft.mid.honeywell.dongle.SourceLoader#getLicenseContent(java.lang.String)}.
	 * @throws IOException 
	 */
	@Test
	public final void testGetLicenseContentString() throws IOException {
		
		// Only a thrown exception is checked here; a call that returns normally moves straight on
		// to the next case.
		try {
			testCase.getLicenseContent(licenseFilename+"error");
		} catch (IOException e) {
			Assert.assertEquals("文件名称无法找到",true,e instanceof FileNotFoundException);
		}
		
		try {
			// The cast selects the String overload, not the File or InputStream one.
			testCase.getLicenseContent((String)null);
		} catch (Exception e) {
			log.error("Exception message:"+e.getMessage() ,e);
			Assert.assertEquals("文件名称为null",true,e instanceof NullPointerException);
		}
		
		String licenseContent="";
		// The path is relative, so the test expects to run from the module directory after
		// resources are copied into target/classes.
		byte[] licenseByte = testCase.getLicenseContent(licenseFilename);
		licenseContent=new String(licenseByte);
		log.info("licenseContent:"+licenseContent);
		Assert.assertEquals("正确文件名称",true,licenseContent.contains("Junit"));
	}

	/**
	 * Test method for {@link com.neusoft.mid.honeywell.dongle.SourceLoader#getLicenseContent(java.io.File)}.
	 */
	@Test
	public final void testGetLicenseContentFile() {
	}

	/**
	 * Test method for {@link com.neusoft.mid.honeywell.dongle.SourceLoader#getLicenseContent(java.io.InputStream)}.
	 */
	@Test
	public final void testGetLicenseContentInputStream() {
	}

}
