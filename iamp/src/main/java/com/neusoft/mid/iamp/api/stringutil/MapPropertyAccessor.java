/*
 * Resolves keys straight from the wrapped map; absent keys yield null.
 */
package com.neusoft.mid.iamp.api.stringutil;

import java.util.Map;

public class MapPropertyAccessor implements PropertyAccessor {

	private final Map map;
	
	public MapPropertyAccessor(Map map){
		this.map=map;
	}
	
	public Object getProperty(String key) {
		return map.get(key);
	}

}
