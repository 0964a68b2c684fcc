/*
 * Rule that matches an object when at least one of its conditions or nested rules matches it.
 * match evaluates all conditions, then all nested rules recursively, and sets result on any hit.
 * Failures in getter lookup or invocation from conditions are rethrown as MatchException.
 */
package com.neusoft.mid.nmr.octopus.rule.object;

import com.neusoft.mid.nmr.octopus.rule.Condition;
import com.neusoft.mid.nmr.octopus.rule.Rule;
import com.neusoft.mid.nmr.octopus.rule.exception.MatchException;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class RuleOr extends Rule{
    
    public RuleOr() {
        super();
        setLogic("or");
    }
    public RuleOr(String ruleName) {
        super();
        setLogic("or");
        this.ruleName = ruleName;
    }
    public RuleOr(String ruleName,String desc) {
        super();
        setLogic("or");
        this.ruleName = ruleName;
        this.description = desc;
    }
    public RuleOr(List<Rule> rules,List<Condition> conditions) {
        super();
        this.rules = rules;
        this.conditions = conditions;
    }
    public RuleOr(String name,List<Condition> conditions) {
        super();
        this.ruleName = name;
        this.conditions = conditions;
    }
    @Override
    public boolean match(Object obj) throws MatchException {
        boolean result = false;
        try {
            // There is no early exit on a hit: every condition and rule is still evaluated, so a
            // later getter can still throw after a match. Example: conditions [true, false] give
            // true, and with both lists empty the result stays false.
            for (Condition cond: conditions) {
                boolean matched = cond.compare(obj);
                if (matched) {
                    result = true;
                }
            }
            for(Rule rule : rules) {
                boolean matched = rule.match(obj);
                if (matched) {
                    result = true;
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
            // Only this case passes the getter's own exception on as the cause.
            throw new MatchException("无效的比较字段,请检查规则条件.get方法内部异常",e);
        }

        return result;
    }
    


}
