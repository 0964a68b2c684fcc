/*
 * A string-keyed map for request header data whose typed accessors read and write three fixed
 * keys.
 */
package com.neusoft.mid.enzyme.json.req;

import java.util.HashMap;

public class RequestHeader extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	/**
	 * These fields hold map key names, not values; each setter stores under its key and each
	 * getter casts the stored object to String.
	 */
	private String operationType = "operationType";

	private String userName = "userName";

	private String identifyingCode = "identifyingCode";

	public RequestHeader() {
		super();
	}

	public String getOperationType() {
		return (String) this.get(operationType);
	}

	public void setOperationType(String operationType) {
		this.put(this.operationType, operationType);
	}

	public String getUserName() {
		return (String) this.get(userName);
	}

	public void setUserName(String userName) {
		this.put(this.userName, userName);
	}

	public String getIdentifyingCode() {
		return (String) this.get(identifyingCode);
	}

	public void setIdentifyingCode(String identifyingCode) {
		this.put(this.identifyingCode, identifyingCode);
	}
}
