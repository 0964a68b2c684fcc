/*
 * A string-keyed map carrying a request's business data; setBodyValue and getBodyValue wrap put
 * and get, so a repeated key overwrites the earlier value.
 */
package com.neusoft.mid.enzyme.json.req;

import java.util.HashMap;

/**
 * 每个RequestDomain都要有RequestBody属性,表示该业务功能的具体数据. <br>
 * 比如登陆时的带入userID,password
 */
public class RequestBody extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public void setBodyValue(String key, Object value) {
		this.put(key, value);
	}

	public Object getBodyValue(String key) {
		return this.get(key);
	}

}
