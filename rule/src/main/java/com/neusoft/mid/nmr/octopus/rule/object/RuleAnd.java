/*
 * Rule that matches an object only when every one of its conditions and every nested rule matches
 * it. match checks conditions first and then recurses into nested rules, so a tree of And, Or and
 * Not rules is evaluated depth-first. Reflection exceptions from a condition's getter lookup or
 * call become MatchException.
 */
package com.neusoft.mid.nmr.octopus.rule.object;

import com.neusoft.mid.nmr.octopus.rule.Condition;
import com.neusoft.mid.nmr.octopus.rule.Rule;
import com.neusoft.mid.nmr.octopus.rule.exception.MatchException;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class RuleAnd extends Rule{

    public RuleAnd() {
        super();
        setLogic("and");
    }
    public RuleAnd(String ruleName) {
        super();
        setLogic("and");
        this.ruleName = ruleName;
    }
    public RuleAnd(String ruleName,String desc) {
        super();
        setLogic("and");
        this.ruleName = ruleName;
        this.description = desc;
    }
    public RuleAnd(List<Rule> rules,List<Condition> conditions) {
        super();
        this.rules = rules;
        this.conditions = conditions;
    }
    public RuleAnd(String name,List<Condition> conditions) {
        super();
        this.ruleName = name;
        this.conditions = conditions;
    }

    @Override
    public boolean match(Object obj) throws MatchException {
        boolean result = true;
        try {
            // There is no early exit: a false item only clears result, so every remaining getter
            // still runs and can still throw. With both lists empty the result stays true.
            for (Condition cond: conditions) {
                boolean matched = cond.compare(obj);
                if (!matched) {
                    result = false;
                }
            }
            for(Rule rule : rules) {
                boolean matched = rule.match(obj);
                if (!matched) {
                    result = false;
                }
            }
        } catch (NoSuchMethodException e) {
            throw new MatchException("无效的比较字段,请检查规则条件");
        } catch (SecurityException e) {
            throw new MatchException("无效的比较字段,请检查规则条件");
        } catch (IllegalAccessException e) {
            throw new MatchException("无效的比较字段,请检查规则条件.条件的get方法必须为public");
        } catch (IllegalArgumentException e) {
            throw new MatchException("无效的比较字段,请检查规则条件.条件必须符合get方法格式,无参函数");
        }catch (InvocationTargetException e) {
            // Only this case keeps the original exception as the cause, which carries the getter's
            // own failure.
            throw new MatchException("无效的比较字段,请检查规则条件.get方法内部异常",e);
        }

        return result;
    }
}
