/*
 * Gates requests behind a machine license check: init loads the license file named by the
 * LicenseFilename init parameter into an Authentication object, and doFilter consults it per
 * request. Authentication.jsp, .auth paths and the error image pass unchecked; other requests pass
 * only when authMachine returns true, else the client is redirected to Authentication.jsp.
 */
package com.neusoft.mid.honeywell.web;

import com.neusoft.mid.honeywell.dongle.Authentication;
import com.neusoft.mid.honeywell.dongle.DongleException;
import com.neusoft.mid.honeywell.dongle.Logger;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthFilter implements Filter {

	private Authentication auth = null;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		try {
			String filename = filterConfig.getInitParameter("LicenseFilename");
			auth = new Authentication();
			auth.setLicenseFilename(filename);
			// Any failure here becomes a ServletException, so the filter does not start.
			auth.init();
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
		ServletException {
		try {
			// 不处理Authentication.jsp
			String requestURI = ((HttpServletRequest) request).getRequestURI();
			Logger.printf("requestURI:" + requestURI);
			String path = getRequestPath((HttpServletRequest) request);
			// Exempting the redirect target avoids an endless redirect loop.
			if (path.endsWith("/Authentication.jsp") || path.endsWith(".auth")
				|| path.endsWith("/lisenceError.gif")) {
				chain.doFilter(request, response);

			} else {
				if (auth.authMachine()) {
					chain.doFilter(request, response);
				} else {
					// Routes refusal through the DongleException handler below, which redirects.
					throw new DongleException("License authMachine fail");
				}
			}
		} catch (DongleException e) {
			e.printStackTrace();
			HttpServletRequest httpReq = ((HttpServletRequest) request);
			((HttpServletResponse) response).sendRedirect(httpReq.getContextPath() + "/Authentication.jsp");
		} catch (Exception e) {
			Logger.printf("处理Chain发生异常", e);
			throw new ServletException(e);
		}
	}

	/**
	 * Joins servletPath and pathInfo, treating null as empty, e.g. "/app" and "/x.auth" give
	 * "/app/x.auth".
	 */
	private static String getRequestPath(HttpServletRequest request) {
		String servletPath = request.getServletPath();
		String pathInfo = request.getPathInfo();
		return (servletPath == null ? "" : servletPath) + (pathInfo == null ? "" : pathInfo);
	}

	@Override
	public void destroy() {

	}

}
