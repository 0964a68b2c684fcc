/*
 * Checked exception for this package's job and cron errors, built from a message, a cause, both or
 * neither.
 */
package com.neusoft.mid.enzyme.quzrtz;

/**
 * <p>Title: QuzrtzException</p>
 * <p>Description: Quartz异常</p>
 */
public class QuzrtzException extends Exception {
	private static final long serialVersionUID = 9706001L;
	public QuzrtzException() {
		super();
	}

	public QuzrtzException(String message, Throwable cause) {
		super(message, cause);
	}

	public QuzrtzException(String message) {
		super(message);
	}

	public QuzrtzException(Throwable cause) {
		super(cause);
	}
}
