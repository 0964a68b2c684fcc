/*
 * A string-keyed map holding response data for the client, with setResult and getResult reading
 * and writing one reserved key.
 */
package com.neusoft.mid.enzyme.json.res;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务表现层的响应数据,用于将处理结果响应给客户端.
 */
public class ResponseBody extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
	/**
	 * Key shared by setResult and getResult, so setBodyValue("result", x) sets the same entry.
	 */
	public final static String result = "result";

	public void setBodyValue(String key, Object value) {
		this.put(key, value);
	}

	public Object getBodyValue(String key) {

		return this.get(key);
	}

	/**
	 * Copies every entry, replacing existing values for duplicate keys.
	 */
	public void setBodyValues(Map<String, Object> map) {
		putAll(map);
	}

	/**
	 * 方便与客户端交互. <br>
	 * 此处与前端setResult交互
	 * 
	 * @param result
	 */
	public void setResult(Object result) {
		this.setBodyValue(ResponseBody.result, result);
	}

	/**
	 * 方便与客户端交互. <br>
	 * 此处与前端getResult交互
	 * 
	 */
	public Object getResult() {
		return this.getBodyValue(ResponseBody.result);
	}

}
