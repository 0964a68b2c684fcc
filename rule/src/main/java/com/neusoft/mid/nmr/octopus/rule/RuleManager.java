package com.neusoft.mid.nmr.octopus.rule;

import com.neusoft.mid.nmr.octopus.rule.exception.RuleToXMLException;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 规则管理接口
 */
public interface RuleManager {
	List<Condition> getConditionsByName(String conditionName);

	List<Condition> getConditionsByRule(Rule rule);

	List<Condition> getAllConditions();

	List<Rule> getAllRules();

	/**
	 * RuleInstance.match treats every rule returned here as required, so the list decides what
	 * must match.
	 */
	List<Rule> getRulesByNames(List<String> names);

	List<Rule> getRulesByIndex(int begin, int end);

	Rule getRuleByName(String name);

	boolean updateRule(Rule rule);

	/**
	 * Returns whether the rule was removed. RuleInstance.delRules counts these results to decide
	 * its own return value.
	 */
	boolean removeRule(Rule rule);

	/**
	 * 根据规则名移除规则
	 * 
	 * @param ruleName
	 */
	boolean removeRule(String ruleName);

	/**
	 * RuleInstance.reload delegates straight to this method.
	 */
	void reload();

	/**
	 * 从初级规则对象创建复杂规则（如AND(rule1,rule2..ruleN))
	 * 
	 * @param rule
	 * @return
	 * @throws RuleToXMLException
	 */
	Rule createRule(Rule rule) throws RuleToXMLException;

	/**
	 * 根据规则名称与规则xml定义字串直接加载新的规则
	 * 
	 * @param ruleName
	 * @param xml
	 * @return
	 */
	Rule createRule(String ruleName, String xml);

	/**
	 * 根据优先级队列与过滤条件直接构造规则工程类
	 * 
	 * @param ruleName
	 * @param rules
	 * @param filter
	 * @return
	 */
	Rule createRule(String ruleName, List<Condition> rules, String filter);

	/**
	 * 根据规则名称与规则xml定义输入流直接加载新的规则
	 * 
	 * @param ruleName
	 * @param in
	 * @return
	 */
	Rule createRule(String ruleName, InputStream in);

	/**
	 * 根据告警实体对象匹配规则
	 * 
	 * @param rule
	 * @return
	 */
	Rule match(Rule rule);

	/**
	 * 向规则管理器中装入由插件模块传入的规则
	 * 
	 * @param ruleName
	 * @param rule
	 * @throws RuleToXMLException
	 */
	void addRule(String ruleName, Rule rule) throws RuleToXMLException;

	/**
	 * 根据规则名取规则_规则文件
	 * 
	 * @param ruleName
	 * @return
	 */
	File getRuleFile(String ruleName);
	
	void loadRule(String name,Rule rule);

}
