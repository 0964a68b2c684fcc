/*
 * Checked exception built from either a message or a wrapped cause, with no fields of its own.
 */
package com.neusoft.mid.enzyme.json.base;

/**
 * 服务调用者的业务异常，ServletAdapter以resultCode 1返回其消息。
 */
public class JsonException extends Exception {
	private static final long serialVersionUID = 1L;

	public JsonException(String message) {
		super(message);
	}

	public JsonException(Throwable cause) {
		super(cause);
	}
}
