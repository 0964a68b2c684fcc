/*
 * Test double for ModuleContext that records the runtime context and route name of the latest
 * route call and returns a configurable result, true by default.
 */
package com.neusoft.mid.iamp.api.mockObjects;

import com.neusoft.mid.iamp.api.ModuleContext;
import com.neusoft.mid.iamp.api.RuntimeContext;

/**
 * 测试使用,仅用于模拟
 */
public class MockModuleContext implements ModuleContext{

	private RuntimeContext request;
	private String routeName;
	private boolean routeSuccess = true;
	
	public RuntimeContext getRequest() {
		return request;
	}

	public String getRouteName() {
		return routeName;
	}

	public boolean isRouteSuccess() {
		return routeSuccess;
	}

	public void setRouteSuccess(boolean routeSuccess) {
		this.routeSuccess = routeSuccess;
	}

	@Override
	public boolean route(RuntimeContext rc, String rn) {
		// Each call overwrites the previous values, so only the last route can be checked.
		this.request = rc;
		this.routeName = rn;
		return this.routeSuccess;
	}

}
