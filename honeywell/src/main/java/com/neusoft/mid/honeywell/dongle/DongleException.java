/*
 * The one checked exception type the license code uses to wrap file, network, process and
 * decryption failures.
 */
package com.neusoft.mid.honeywell.dongle;

public class DongleException extends Exception {

	private static final long serialVersionUID = 1L;

	public DongleException() {
		super();
	}

	public DongleException(String message) {
		super(message);
	}

	public DongleException(Throwable cause) {
		super(cause);
	}

	public DongleException(String message, Throwable cause) {
		super(message, cause);
	}

}
