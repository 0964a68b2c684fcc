/*
 * Resolves a key from JVM system properties first, then environment variables; null when neither
 * holds it.
 */
package com.neusoft.mid.iamp.api.stringutil;

import java.util.Map;
import java.util.Properties;

/**
 * 系统属性及系统环境变量的值
 *
 */
public class SysPropertyAccessor implements PropertyAccessor {

	/**
	 * Both sources are fetched when the accessor is built.
	 */
	private Properties property = System.getProperties();
	
	private Map<String,String> map = System.getenv();
	
	public Object getProperty(String key) {
		if(this.property.get(key) != null){
			return this.property.get(key);
		}
		
		if(this.map.get(key) != null){
			return this.map.get(key);
		}
		return null;
	}

}
