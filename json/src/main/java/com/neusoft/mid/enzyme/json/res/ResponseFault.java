/*
 * Plain bean for the fault of a failed call, with two string properties that stay null until set;
 * ServletAdapterTest reads both.
 */
package com.neusoft.mid.enzyme.json.res;

/**
 * 业务错误信息: faultstring为异常消息，detail为异常堆栈.
 */
public class ResponseFault {

	private String faultstring;

	private String detail;

	public String getFaultstring() {
		return faultstring;
	}

	public void setFaultstring(String faultstring) {
		this.faultstring = faultstring;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
