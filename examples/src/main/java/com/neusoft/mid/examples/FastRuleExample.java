package com.neusoft.mid.examples;

import com.neusoft.mid.engine.fastrule.RuleAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates an expression with RuleAgent; each further argument key=value sets a parameter, as a
 * number where the value is one.
 * <p>
 * Usage: FastRuleExample "level > 3 &amp;&amp; contain(text, 'disk')" level=5 "text=disk full"
 */
public class FastRuleExample {

	public static void main(String[] args) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 1; i < args.length; i++) {
			// Only the first '=' splits the argument, so "a=b=c" sets a to "b=c". An argument
			// without '=' makes substring throw.
			String key = args[i].substring(0, args[i].indexOf('='));
			String value = args[i].substring(key.length() + 1);
			try {
				// Values that Double.valueOf accepts, such as "5" or "1e3", become numbers.
				params.put(key, Double.valueOf(value));
			} catch (NumberFormatException e) {
				params.put(key, value);
			}
		}
		System.out.println(args[0] + " " + params + " = " + new RuleAgent().eval(args[0], params));
	}
}
