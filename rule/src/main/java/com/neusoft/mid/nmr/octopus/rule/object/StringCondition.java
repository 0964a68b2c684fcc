/*
 * Compares a string property of an object, read through a public no-argument getter found by
 * reflection, against the configured value by equality or containment.
 */
package com.neusoft.mid.nmr.octopus.rule.object;

import com.neusoft.mid.nmr.octopus.rule.Condition;
import com.neusoft.mid.nmr.octopus.rule.config.OptionsEnum;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StringCondition extends Condition{

    public StringCondition(String name,String alias,String value,OptionsEnum oper) {
        this.name = name;
        this.alias = alias;
        this.value = value;
        this.operFlag = oper;
    }

    @Override
    public boolean compare(Object obj) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        String methodName = getMethodName(name);
        Method method = obj.getClass().getMethod(methodName, null);
        // A null getter result throws NullPointerException on every handled operator, since
        // methods are called on fieldValue.
        String fieldValue = (String) method.invoke(obj, null);

        if (operFlag.equals(OptionsEnum.OPITON_EQUAL)) {
            // equals with a null value gives false rather than throwing, unlike contains.
            return fieldValue.equals(this.value);
        }else if (operFlag.equals(OptionsEnum.OPTION_NOT_EQUAL)) {
            return !fieldValue.equals(this.value);
        }else if (operFlag.equals(OptionsEnum.OPTION_CONTAIN)) {
            // Example: if the getter returns "abcd" and value is "bc", contains gives true and the
            // not-contain branch gives false.
            return fieldValue.contains(value);
        }else if (operFlag.equals(OptionsEnum.OPTION_NOT_CONTAIN)) {
            return !fieldValue.contains(value);
        }
        // Numeric operators such as greater-than are not handled for strings and yield false.
        return false;
    }

    @Override
    public String getType() {
        return "string";
    }

}
