/*
 * Contract for a service bean that takes a map of parameters and returns a result of any type.
 */
package com.neusoft.mid.enzyme.service;

import java.util.Map;

public interface BaseService {
	public Object execute(Map<String,Object> params)  throws ServiceException, Exception;
}
