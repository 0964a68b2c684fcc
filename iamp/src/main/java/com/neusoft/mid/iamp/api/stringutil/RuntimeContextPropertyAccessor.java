/*
 * Resolves a key as an attribute of the wrapped RuntimeContext.
 */
package com.neusoft.mid.iamp.api.stringutil;

import com.neusoft.mid.iamp.api.RuntimeContext;

/**
 * RunTimeContext的属性获取器.
 * 现阶段直接从中容器里的Attribute取数。
 *
 */
public class RuntimeContextPropertyAccessor implements PropertyAccessor{
	
	private final RuntimeContext context;
	
	public RuntimeContextPropertyAccessor(RuntimeContext context) {
		this.context = context;
	}

    public Object getProperty(String key) {
    	// Returns the attribute when present and null otherwise, which tells StringTemplate to try
    	// the next accessor.
    	if(this.context.getAttribute(key) != null){
    		return this.context.getAttribute(key);
    	}
    	return null;
    }

}
