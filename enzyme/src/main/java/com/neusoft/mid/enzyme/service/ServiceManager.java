/*
 * Finds a BaseService bean in the Spring context by using the URI as its bean name, then runs it
 * with the given map. Any other exception is turned into a ServiceException with error code 0,
 * while a ServiceException passes through unchanged. Spring supplies the context through
 * setApplicationContext, which must happen before any lookup.
 */
package com.neusoft.mid.enzyme.service;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ServiceManager implements ApplicationContextAware {

	private ApplicationContext context;

	@SuppressWarnings({ "unchecked" })
	public List<Map<String, Object>> service(String uri, Map<String, Object> serviceMap)
			throws ServiceException {

		List<Map<String, Object>> rv = null;
		try {
			// The cast is unchecked, so a result that is not a list of maps fails only where a
			// caller reads it. Exceptions from getBean or the BaseService cast leave invokeService
			// unwrapped and are wrapped here.
			rv = (List<Map<String, Object>>) invokeService(
					uri, serviceMap);
		} catch (Exception e) {
			if (e instanceof ServiceException) {
				throw (ServiceException) e;
			}
			ServiceException exc = new ServiceException(e);
			exc.setErrorCode(0);
			throw exc;
		}
		return rv;
	}

	public Object invokeService(String uri, Map<String, Object> serviceMap)
			throws ServiceException {

		// A bean with this name that does not implement BaseService raises a ClassCastException
		// here.
		BaseService service = (BaseService) context.getBean(uri);

		if (service == null) {
			throw new ServiceException("Can not find service for URI [" + uri
					+ "]");
		}

		Object rv = null;
		try {
			rv = service.execute(serviceMap);
		} catch (Exception e) {
			if (e instanceof ServiceException) {
				throw (ServiceException) e;
			}
			ServiceException exception = new ServiceException(e);
			exception.setErrorCode(0);
			throw exception;
		}
		return rv;
	}

	@Override
	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		this.context = context;
	}

}
