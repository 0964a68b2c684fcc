/*
 * Checked exception for failed service calls; besides its message or cause it carries an integer
 * error code that callers read and may overwrite.
 */
package com.neusoft.mid.enzyme.service;

/**
 * 服务调用异常，errorCode默认为1，ServiceManager包装其他异常时置为0。
 */
public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errorCode = 1;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
