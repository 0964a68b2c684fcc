/*
 * Holds a rule tree of conditions, nested rules and an optional action, with match left to
 * subclasses. toXML sets the whole tree as the document's root element, and toElement recurses
 * into nested rules, passing the top rule's template down.
 */
package com.neusoft.mid.nmr.octopus.rule;

import com.neusoft.mid.nmr.octopus.rule.exception.MatchException;
import com.neusoft.mid.nmr.octopus.rule.exception.RuleToXMLException;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.IllegalDataException;

/**
 * 规则: 由条件(condition)、子规则(rule)和动作(action)组成，逻辑(logic)由子类决定.
 * toXML写出的标签和属性与RuleTag、ConditionTag、RuleActionTag读取的一致.
 */
public abstract class Rule {
	/** 规则名称，只有顶层规则有 */
	protected String ruleName;
	/** 规则描述 */
	protected String description;
	/** 子规则 */
	protected List<Rule> rules = new ArrayList<Rule>();
	/** 条件 */
	protected List<Condition> conditions = new ArrayList<Condition>();
	/** 逻辑: and, or, not */
	private String logic;
	/** 规则模板名称 */
	private String template;
	/** 动作类名 */
	private String action;

	public void setLogic(String logic) {
		this.logic = logic;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void addRule(Rule rule) {
		rules.add(rule);
	}

	public void addCondition(Condition condition) {
		conditions.add(condition);
	}

	public List<Condition> getConditions() {
		return conditions;
	}

	/**
	 * @param obj 被匹配的对象，条件通过其get方法取值
	 */
	public abstract boolean match(Object obj) throws MatchException;

	/**
	 * 将规则写为doc的根元素. 子规则没有模板，写出顶层规则的模板，以满足RuleTag的必要属性.
	 */
	public void toXML(Document doc) throws RuleToXMLException {
		// JDOM rejects attribute text that XML cannot hold with IllegalDataException; it is
		// rethrown with the rule name so callers see which rule could not be written.
		try {
			doc.setRootElement(toElement(template));
		} catch (IllegalDataException e) {
			throw new RuleToXMLException("rule[" + ruleName + "] can not be written as XML", e);
		}
	}

	private Element toElement(String ruleTemplate) {
		Element element = new Element("rule");
		element.setAttribute("logic", logic);
		element.setAttribute("template", ruleTemplate);
		// logic and template are written every time, while name and description are written only
		// when set, so no empty attribute appears.
		if (ruleName != null) {
			element.setAttribute("name", ruleName);
		}
		if (description != null) {
			element.setAttribute("description", description);
		}
		for (Condition condition : conditions) {
			Element child = new Element("condition");
			child.setAttribute("alias", condition.alias);
			child.setAttribute("name", condition.name);
			child.setAttribute("type", condition.getType());
			child.setAttribute("value", condition.value);
			// The enum constant's own name is written, e.g. OPTION_CONTAIN, matching the opertor
			// values in the rule files.
			child.setAttribute("opertor", condition.operFlag.name());
			element.addContent(child);
		}
		// Children go out in a fixed order: conditions first, then nested rules, then the action.
		for (Rule rule : rules) {
			element.addContent(rule.toElement(ruleTemplate));
		}
		if (action != null) {
			// The action is a child element carrying the class name in its class attribute, not an
			// attribute of rule.
			element.addContent(new Element("action").setAttribute("class", action));
		}
		return element;
	}
}
