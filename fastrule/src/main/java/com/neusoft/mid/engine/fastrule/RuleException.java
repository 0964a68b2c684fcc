/*
 * Checked exception for rule evaluation, built from a message alone or from a message and its
 * cause.
 */
package com.neusoft.mid.engine.fastrule;

/**
 * 规则执行异常，由RuleAgent和RuleCallback抛出。
 */
public class RuleException extends Exception {
	private static final long serialVersionUID = 1L;

	public RuleException(String message) {
		super(message);
	}

	public RuleException(String message, Throwable cause) {
		super(message, cause);
	}
}
