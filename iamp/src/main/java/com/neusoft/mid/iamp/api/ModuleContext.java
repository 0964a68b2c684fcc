package com.neusoft.mid.iamp.api;

/** 模块上下文 */
public interface ModuleContext{

	/** 模块制定路由
	 * @param rc 运行时请求上下文
	 * @param routeName 路由名
	 * @return 是否路由成功
	 */
	public boolean route(RuntimeContext rc,String routeName);
	
}
