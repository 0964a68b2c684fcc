/*
 * Declares three create overloads: one taking a parent and a child Rule, one taking a single Rule,
 * and one taking a Rule with a Condition.
 */
package com.neusoft.mid.nmr.octopus.rule;

/**
 * 规则生成器
 */
public interface RuleUtil {

	void create(Rule parent, Rule child);

	void create(Rule child);

	void create(Rule rule, Condition cgd);

}
