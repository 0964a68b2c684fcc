/*
 * Both parts start as new objects, so a fresh request can be filled through getHeader() and
 * getBody() without null checks; the setters may replace them.
 */
package com.neusoft.mid.enzyme.json.req;

/**
 * 前端请求的结构domain: header表示调用信息，body表示业务数据.
 */
public class RequestDomain {

	private RequestHeader header = new RequestHeader();

	private RequestBody body = new RequestBody();

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public RequestBody getBody() {
		return body;
	}

	public void setBody(RequestBody body) {
		this.body = body;
	}

}
