/*
 * Groups the body, fault and header objects of a response to the front end, with string status
 * codes for the client to check.
 */
package com.neusoft.mid.enzyme.json.res;

/**
 * 服务处理后响应给前端的处理结果结构domain. <br>
 * 根据具体处理结果设置body,fault,header
 */
public class ResponseDomain {
	/**
	 * 前端判断处理结果的SUCCESS字符串常量
	 */
	public final static String SUCCESS = "0";

	/**
	 * 前端判断处理结果的SERVICE_ERROR字符串常量
	 */
	public final static String SERVICE_ERROR = "1";

	/**
	 * 前端判断处理结果的EXCEPTION_ERROR字符串常量
	 */
	public final static String EXCEPTION_ERROR = "2";

	/**
	 * 前端判断处理结果的AUTH_ERROR字符串常量
	 */
	public final static String AUTH_ERROR = "3";

	/**
	 * All three parts start as new instances, so the getters return non-null objects unless a
	 * setter is passed null.
	 */
	private ResponseBody body = new ResponseBody();
	/* business error message */
	private ResponseFault fault = new ResponseFault();

	private ResponseHeader header = new ResponseHeader();

	public ResponseBody getBody() {
		return body;
	}

	public void setBody(ResponseBody body) {
		this.body = body;
	}

	public ResponseFault getFault() {
		return fault;
	}

	public void setFault(ResponseFault fault) {
		this.fault = fault;
	}

	public ResponseHeader getHeader() {
		return header;
	}

	public void setHeader(ResponseHeader header) {
		this.header = header;
	}

}
