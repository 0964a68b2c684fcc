/*
 * Resolves a key by handing it, as an expression, to OgnlRuntimeContext together with the wrapped
 * RuntimeContext.
 */
package com.neusoft.mid.iamp.api.stringutil;

import com.neusoft.mid.iamp.api.RuntimeContext;
import com.neusoft.mid.iamp.api.ognl.OgnlRuntimeContext;

/**
 * RunTimeContext的OGNL属性获取类，
 * 通过OgnlRuntimeContext按表达式从RuntimeContext中取值。
 *
 */
public class OgnlRunTimeContextPropertyAccessor implements PropertyAccessor{
	
    private final RuntimeContext context;
    
    /**
     * 传入一个容器实例
     * @param context 带入的执行器
     */
    public OgnlRunTimeContextPropertyAccessor(RuntimeContext context){
        this.context=context;
    }
	
	public Object getProperty(String key) {
		// A fresh OgnlRuntimeContext is built for every lookup; none is kept between calls.
		OgnlRuntimeContext orc = new OgnlRuntimeContext();
		return orc.findValue(key, this.context);
	}

}
