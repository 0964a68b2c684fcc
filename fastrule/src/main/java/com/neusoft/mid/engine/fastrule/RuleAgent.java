/*
 * Evaluates Fel expression strings against a map of named variables, with one FelEngine per agent.
 * eval copies the variables into the engine context, registers functions, runs the optional
 * RuleCallback hooks around engine.eval, and either hands failures to the callback or wraps them
 * in RuleException.
 */
package com.neusoft.mid.engine.fastrule;

import com.greenpineyu.fel.FelEngine;
import com.greenpineyu.fel.FelEngineImpl;
import com.greenpineyu.fel.context.FelContext;
import com.greenpineyu.fel.function.CommonFunction;
import com.neusoft.mid.engine.fastrule.function.ContainFunction;
import com.neusoft.mid.engine.fastrule.function.NotContainFunction;
import com.neusoft.mid.engine.fastrule.function.NumberFunction;
import com.neusoft.mid.engine.fastrule.function.RegexpFunction;

import java.util.HashMap;
import java.util.Map;

public class RuleAgent {

	/**
	 * Shared by every agent; eval registers these same four instances on its engine at each call.
	 */
	private static CommonFunction[] funArray = { new ContainFunction(),
			new NotContainFunction(), new RegexpFunction(),
			new NumberFunction() };

	private RuleCallback callback = null;

	private FelEngine engine = null;

	public RuleAgent() {

		engine = new FelEngineImpl();
	}

	public Object eval(String statement, Map<String, Object> params)
			throws RuleException {

		FelContext ctx = engine.getContext();

		if (params == null) {

			params = new HashMap<String, Object>();
		}

		Object rv = null;

		try {
			// 填充变量
			for (String key : params.keySet()) {

				ctx.set(key, params.get(key));
			}

			// 外部funciton接入
			if (callback != null) {

				callback.addFunction(engine, statement, params);
			}

			// 自定义function
			for (CommonFunction fun : funArray) {

				engine.addFun(fun);
			}

			// 执行之前回调
			if (callback != null) {

				callback.beforeEval(engine, statement, params);
			}

			// 执行规则
			rv = engine.eval(statement);

			// 执行之后回调
			if (callback != null) {

				// afterEval may replace the engine result, and its return is what eval gives back.
				rv = callback.afterEval(engine, statement, params, rv);
			}

		} catch (Exception e) {

			// With a callback set nothing is thrown here, and eval returns rv as it stood, which
			// is null if engine.eval failed.
			if (callback != null) {

				callback.onException(e, engine, statement, params, rv);
			} else {

				throw new RuleException(e.toString(), e);
			}

		}

		return rv;
	}

	public RuleCallback getCallback() {
		return callback;
	}

	public void setCallback(RuleCallback callback) {
		this.callback = callback;
	}

}
