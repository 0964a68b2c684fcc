/*
 * Declares a single callback, doAction, which takes an untyped Object.
 */
package com.neusoft.mid.nmr.octopus.rule.action;

/**
 * 规则动作接口
 */
public interface RuleAction {
	void doAction(Object obj);
}
