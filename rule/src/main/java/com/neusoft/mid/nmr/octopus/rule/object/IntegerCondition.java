/*
 * Compares an integer property of any object against a configured value. compare looks up a public
 * no-argument getter by reflection, using the name that getMethodName builds from the condition's
 * field name. It invokes that getter and checks the result against value parsed as an int under
 * the chosen operator. Reflection failures go to the caller, where the Rule classes wrap them in
 * MatchException.
 */
package com.neusoft.mid.nmr.octopus.rule.object;

import com.neusoft.mid.nmr.octopus.rule.Condition;
import com.neusoft.mid.nmr.octopus.rule.config.OptionsEnum;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IntegerCondition extends Condition{

    public IntegerCondition(String name,String alias,String value,OptionsEnum oper) {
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
        // If the getter returns something other than an Integer, this cast throws
        // ClassCastException, which is not one of the declared exceptions.
        Integer fieldValue = (Integer) method.invoke(obj, null);

        if (operFlag.equals(OptionsEnum.OPITON_EQUAL)) {
            // Integer.parseInt returns int, so fieldValue is unboxed and compared by value, not by
            // reference. A value that is not an int throws NumberFormatException.
            if (fieldValue == Integer.parseInt(value)) {
                return true;
            }
            return false;
        }else if (operFlag.equals(OptionsEnum.OPITON_GREATER)) {
            if (fieldValue > Integer.parseInt(value)) {
                return true;
            }
            return false;
        }else if (operFlag.equals(OptionsEnum.OPITON_GREATER_EQUAL)) {
            if (fieldValue >= Integer.parseInt(value)) {
                return true;
            }
            return false;
        }else if (operFlag.equals(OptionsEnum.OPTION_LESS)) {
            if (fieldValue < Integer.parseInt(value)) {
                return true;
            }
            return false;
        }else if (operFlag.equals(OptionsEnum.OPTION_LESS_EQUAL)) {
            if (fieldValue <= Integer.parseInt(value)) {
                return true;
            }
            return false;
        }else if (operFlag.equals(OptionsEnum.OPTION_NOT_EQUAL)) {
            if (fieldValue != Integer.parseInt(value)) {
                return true;
            }
            return false;
        }
        // Operators with no integer meaning, such as containment, fall through to false.
        return false;
    }

    @Override
    public String getType() {
        return "int";
    }
}
