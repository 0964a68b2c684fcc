package com.neusoft.mid.enzyme.json.adapter;

import com.neusoft.mid.enzyme.json.base.JsonContext;
import com.neusoft.mid.enzyme.json.base.JsonException;
import com.neusoft.mid.enzyme.json.req.RequestDomain;
import com.neusoft.mid.enzyme.json.res.ResponseDomain;

/**
 * 该接口为服务调用者的规范。
 * 
 *
 */
public interface Invoker {

	/**
	 * 实现该方法完成服务调用。
	 * 
	 * @param context
	 * @param requestDomain
	 * @return
	 * @throws JsonException
	 */
	ResponseDomain invoke(JsonContext context, RequestDomain requestDomain) throws JsonException;

}
