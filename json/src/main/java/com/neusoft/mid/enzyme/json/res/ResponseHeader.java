/*
 * Plain bean with one string property, resultCode, which stays null until set.
 */
package com.neusoft.mid.enzyme.json.res;

/**
 * 响应头，resultCode取ResponseDomain中的SUCCESS等常量.
 */
public class ResponseHeader {

	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

}
