/*
 * Rule that matches an object only when none of its conditions and none of its nested rules match
 * it. match tests conditions before nested rules and returns false at the first match, so no
 * getter after that match is invoked. Reflection failures become MatchException.
 */
package com.neusoft.mid.nmr.octopus.rule.object;

import com.neusoft.mid.nmr.octopus.rule.Condition;
import com.neusoft.mid.nmr.octopus.rule.Rule;
import com.neusoft.mid.nmr.octopus.rule.exception.MatchException;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class RuleNot extends Rule{

    public RuleNot() {
        super();
        setLogic("not");
    }
    public RuleNot(String ruleName) {
        super();
        setLogic("not");
        this.ruleName = ruleName;
    }
    public RuleNot(List<Rule> rules,List<Condition> conditions) {
        super();
        this.rules = rules;
        this.conditions = conditions;
    }
    public RuleNot(String name,List<Condition> conditions) {
        super();
        this.ruleName = name;
        this.conditions = conditions;
    }

    @Override
    public boolean match(Object obj) throws MatchException {
        boolean result = true;
        try {
            for (Condition cond: conditions) {
                boolean matched = cond.compare(obj);
                // Example: with conditions [a false, b true], match returns false at b, and the
                // nested rules are not evaluated.
                if (matched) {
                    return false;
                }
            }
            for(Rule rule : rules) {
                boolean matched = rule.match(obj);
                if (matched) {
                    return false;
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
            throw new MatchException("无效的比较字段,请检查规则条件.get方法内部异常",e);
        }

        // This line is reached only when nothing matched, including when both lists are empty, so
        // result is always true here.
        return result;
    }
}
