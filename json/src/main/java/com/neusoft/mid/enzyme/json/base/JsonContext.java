/*
 * Carries per-request state from ServletAdapter to an Invoker: the Spring context used to find
 * beans, the operation type being called, and a Properties bag for extra values.
 */
package com.neusoft.mid.enzyme.json.base;

import java.util.Properties;

import org.springframework.context.ApplicationContext;

/**
 * 该类为服务调用者的业务上下文。
 * 
 *
 */
public class JsonContext {

	private ApplicationContext springContext = null;

	/**
	 * Empty until doPost stores the validated operation type.
	 */
	private String operationType = "";

	private Properties properties = new Properties();

	/** springContext */
	public ApplicationContext getSpringContext() {
		return springContext;
	}

	/** springContext */
	public void setSpringContext(ApplicationContext springContext) {
		this.springContext = springContext;
	}

	/** operationType */
	public String getOperationType() {
		return operationType;
	}

	/** operationType */
	public void setOperationType(String invokeURI) {
		this.operationType = invokeURI;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

}
