/*
 * Condition whose type tag is "expression"; the constructor stores the field name, alias,
 * comparison value and operator into the fields inherited from Condition, as the other condition
 * classes do.
 */
package com.neusoft.mid.nmr.octopus.rule.object;

import com.neusoft.mid.nmr.octopus.rule.Condition;
import com.neusoft.mid.nmr.octopus.rule.config.OptionsEnum;

public class ExpressionCondition extends Condition{

    public ExpressionCondition(String name,String alias,String value,OptionsEnum oper) {
        this.name = name;
        this.alias = alias;
        this.value = value;
        this.operFlag = oper;
    }
    @Override
    public boolean compare(Object obj) {
        return false;
    }
    @Override
    public String getType() {
        return "expression";
    }

}
