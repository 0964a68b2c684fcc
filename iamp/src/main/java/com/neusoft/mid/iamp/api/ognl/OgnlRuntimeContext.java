/*
 * Evaluates an expression against a copy of a RuntimeContext's attributes through OgnlUtil, so the
 * live context map is never passed in.
 */
package com.neusoft.mid.iamp.api.ognl;

import com.neusoft.mid.iamp.api.RuntimeContext;

import java.util.Map;

public class OgnlRuntimeContext {
	private final OgnlUtil ognl = new OgnlUtil();
	   public Object findValue(String expr,RuntimeContext context){
	        Map<String, Object> rc = context.getAllAttributes();
	        return ognl.findValue(expr, rc);
	    }
	}
