/*
 * Tests RuleAgent.eval over FEL: the params map supplies variables, the built-in functions behave
 * as asserted, and a bad statement becomes a RuleException with a cause. A second test records the
 * order in which RuleCallback hooks run and how their results shape what eval returns.
 */
package com.neusoft.mid.engine.fastrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.greenpineyu.fel.FelEngine;
import com.greenpineyu.fel.function.CommonFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RuleAgentTest {
	private final RuleAgent agent = new RuleAgent();
	private final Map<String, Object> params = new HashMap<String, Object>();

	@Test
	public void evaluatesWithParametersAndBuiltInFunctions() throws Exception {
		params.put("text", "disk full");
		params.put("level", 5);
		assertEquals(true, agent.eval("level > 3 && contain(text, 'full')", params));
		assertEquals(true, agent.eval("notContain(text, 'cpu')", params));
		// regexp matches the whole text: 'full' fails on "disk full", while '.*full' passes.
		assertEquals(false, agent.eval("regexp(text, 'full')", params));
		assertEquals(true, agent.eval("regexp(text, '.*full')", params));
		assertEquals(2.5, agent.eval("number('2.5')", params));
		// A non-numeric text gives 0.0 rather than an error.
		assertEquals(0.0, agent.eval("number(text)", params));
		try {
			agent.eval("level >", params);
			fail("a faulty statement gave a result");
		} catch (RuleException e) {
			assertNotNull(e.getCause());
		}
	}

	@Test
	public void callbackIsCalledAroundEval() throws Exception {
		final List<String> calls = new ArrayList<String>();
		agent.setCallback(new RuleCallback() {
			public boolean addFunction(FelEngine engine, String statement, Map<String, Object> params) {
				calls.add("addFunction");
				// addFunction runs before eval, so twice, registered here, is callable in the
				// statement.
				engine.addFun(new CommonFunction() {
					public String getName() {
						return "twice";
					}

					public Object call(Object[] arguments) {
						return ((Number) arguments[0]).intValue() * 2;
					}
				});
				return true;
			}

			public boolean beforeEval(FelEngine engine, String statement, Map<String, Object> params) {
				calls.add("beforeEval");
				return true;
			}

			public Object afterEval(FelEngine engine, String statement, Map<String, Object> params, Object rv) {
				calls.add("afterEval " + rv);
				// afterEval's return replaces the result: 42 comes back as "after 42".
				return "after " + rv;
			}

			public boolean onException(Exception e, FelEngine engine, String statement, Map<String, Object> params,
					Object rv) {
				calls.add("onException " + statement);
				// Returning false here makes eval return null instead of throwing, as the
				// unparsable twice( shows.
				return false;
			}
		});
		assertEquals("after 42", agent.eval("twice(21)", null));
		assertEquals("[addFunction, beforeEval, afterEval 42]", calls.toString());
		calls.clear();
		assertNull(agent.eval("twice(", null));
		// On failure afterEval is skipped and onException runs with the statement.
		assertEquals("[addFunction, beforeEval, onException twice(]", calls.toString());
	}
}
