/*
 * Bridges the JSON adapter to a service registry: invoke hands the request body to serviceManager
 * under the configured uri and returns a fresh response whose body result is the service's return
 * value. serviceManager and uri must both be set before the first invoke.
 */
package com.neusoft.mid.enzyme.service;

import com.neusoft.mid.enzyme.json.adapter.Invoker;
import com.neusoft.mid.enzyme.json.base.JsonContext;
import com.neusoft.mid.enzyme.json.base.JsonException;
import com.neusoft.mid.enzyme.json.req.RequestDomain;
import com.neusoft.mid.enzyme.json.res.ResponseDomain;

/**
 * JSON服务调用者: ServletAdapter按operationType取得本bean，以请求body调用uri对应的服务，
 * 服务的返回值作为响应body的result.
 */
public class ServiceInvoker implements Invoker {

	private ServiceManager serviceManager;

	private String uri;

	@Override
	public ResponseDomain invoke(JsonContext context, RequestDomain requestDomain) throws JsonException {
		ResponseDomain rv = new ResponseDomain();
		try {
			rv.getBody().setResult(serviceManager.invokeService(uri, requestDomain.getBody()));
		} catch (ServiceException e) {
			// Invoker.invoke may only throw JsonException, so a service failure leaves wrapped in
			// one.
			throw new JsonException(e);
		}
		return rv;
	}

	public ServiceManager getServiceManager() {
		return serviceManager;
	}

	public void setServiceManager(ServiceManager serviceManager) {
		this.serviceManager = serviceManager;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
