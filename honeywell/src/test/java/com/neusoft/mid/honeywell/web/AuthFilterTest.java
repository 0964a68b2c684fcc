/*
 * Tests AuthFilter with Spring's servlet mocks: init reads the licence path from the
 * LicenseFilename init parameter and throws ServletException when the file is missing. With a
 * licence whose checks fail, an ordinary page is redirected to Authentication.jsp under the
 * context path. The authentication page, license.auth and the error image go on down the chain.
 */
package com.neusoft.mid.honeywell.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.neusoft.mid.honeywell.dongle.Authentication;
import com.neusoft.mid.honeywell.dongle.Generator;

import java.io.File;
import java.io.FileWriter;

import javax.servlet.ServletException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class AuthFilterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static MockFilterConfig config(String licence) {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("LicenseFilename", licence);
		return config;
	}

	private static MockHttpServletResponse get(AuthFilter filter, String servletPath, MockFilterChain chain)
			throws Exception {
		// The URI is the context path plus the servlet path, as a container would give them.
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app" + servletPath);
		request.setContextPath("/app");
		request.setServletPath(servletPath);
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(request, response, chain);
		return response;
	}

	@Test
	public void initFailsWithoutTheLicenceFile() {
		try {
			new AuthFilter().init(config(new File(folder.getRoot(), "auth.conf").getPath()));
			fail();
		} catch (ServletException e) {
			// refused
		}
	}

	@Test
	public void refusedLicenceRedirectsAllButTheAuthenticationPages() throws Exception {
		File plain = folder.newFile("auth.conf");
		FileWriter writer = new FileWriter(plain);
		writer.write("authWeb=true\n");
		writer.close();
		// Encrypted with the default cipher code into auth.conf.encryp, which the filter is then
		// given.
		Generator.main(new String[] { plain.getPath(), new Authentication().getCipherCode() });
		AuthFilter filter = new AuthFilter();
		filter.init(config(plain.getPath() + ".encryp"));

		MockFilterChain chain = new MockFilterChain();
		MockHttpServletResponse response = get(filter, "/index.jsp", chain);
		assertEquals("/app/Authentication.jsp", response.getRedirectedUrl());
		// No request reached the chain, so the page was not served.
		assertNull(chain.getRequest());
		for (String path : new String[] { "/Authentication.jsp", "/license.auth", "/images/lisenceError.gif" }) {
			chain = new MockFilterChain();
			response = get(filter, path, chain);
			assertNull(path, response.getRedirectedUrl());
			// The chain got the very response object, so the filter passed the request on.
			assertSame(path, response, chain.getResponse());
		}
	}
}
