/*
 * Fel function number(x) converts the string form of x to a Double, so number("3.5") gives 3.5.
 */
package com.neusoft.mid.engine.fastrule.function;

import com.greenpineyu.fel.function.CommonFunction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NumberFunction extends CommonFunction {
    private static final Log log = LogFactory.getLog(NumberFunction.class);

	@Override
	public Object call(Object[] arguments) {
		return number(arguments[0].toString());
	}

	private Double number(String number) {
        Double rv = new Double(0);
        // Text that does not parse is logged and yields 0.0 rather than failing the rule, so
        // number("abc") gives 0.0.
        try {
            rv = Double.parseDouble(number);
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("error", e);
            }
        }
        return rv;
	}

	@Override
	public String getName() {
		return "number";
	}

}
