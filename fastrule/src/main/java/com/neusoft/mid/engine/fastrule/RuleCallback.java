/*
 * Hooks that RuleAgent.eval calls in order: addFunction, then beforeEval, then afterEval, whose
 * return replaces the result. onException gets any failure, and RuleAgent ignores the boolean
 * returns.
 */
package com.neusoft.mid.engine.fastrule;

import com.greenpineyu.fel.FelEngine;

import java.util.Map;

public interface RuleCallback {

	public boolean beforeEval(FelEngine engine, String statement,
			Map<String, Object> params) throws RuleException;

	public boolean addFunction(FelEngine engine, String statement,
			Map<String, Object> params) throws RuleException;
	
	public boolean onException(Exception e, FelEngine engine, String statement,
			Map<String, Object> params, Object rv) throws RuleException;

	public Object afterEval(FelEngine engine, String statement,
			Map<String, Object> params, Object rv);
}
