/*
 * Builds rule objects from nested rule elements: the root tag takes a RuleManager, and each nested
 * rule tag takes its parent tag. In endAttributes the logic attribute picks an and, or or not
 * rule. A root rule must be named and is registered with the manager; a nested rule is unnamed and
 * is appended to its parent's rule.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

import com.neusoft.mid.nmr.octopus.rule.Rule;
import com.neusoft.mid.nmr.octopus.rule.RuleManager;
import com.neusoft.mid.nmr.octopus.rule.object.RuleAnd;
import com.neusoft.mid.nmr.octopus.rule.object.RuleNot;
import com.neusoft.mid.nmr.octopus.rule.object.RuleOr;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:RuleXml解析辅助类
 */
public class RuleTag extends BaseTag implements XmlEndAttrHandler {
	/** <code>ATTR_LOGIC</code> 规则逻辑属性 */
	static final String ATTR_LOGIC = "logic";
	/** <code>ATTR_TEMPLATE</code> 标签模板属性 */
	static final String ATTR_TEMPLATE = "template";
	/** <code>ATTR_DESC</code> 规则描述属性 */
	static final String ATTR_DESC = "description";
	/** <code>rule</code> 领域规则 */
	protected Rule rule;
	/** <code>REQUIRED_ATTRS</code>指定必要属性:logic 规则逻辑 template 规则模板 */
	private static final String[] REQUIRED_ATTRS = { ATTR_LOGIC, ATTR_TEMPLATE };
	/** <code>OPTIONAL_ATTRS</code> 指定可选属性:name 规则名称 description 规则描述 */
	private static final String[] OPTIONAL_ATTRS = { "name",
			ATTR_DESC };

	/**
	 * Rule容器
	 */
	private RuleManager manager;

	/**
	 * 父标签
	 */
	private BaseTag parent;

	/**
	 * 构造函数
	 */
	public RuleTag(RuleManager manager) {
		// Root form: parent stays null, which endAttributes uses to tell a top-level rule from a
		// nested one.
		this.manager = manager;
	}

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父规则标签
	 */
	public RuleTag(RuleTag parent) {
		// Nested form: manager stays null, so a nested rule is only ever attached to its parent's
		// rule.
		this.parent = parent;
	}

	/**
	 * (non-Javadoc)
	 * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#getRequiredAttributes()
	 */
	public String[] getRequiredAttributes() {
		return REQUIRED_ATTRS;
	}

	/**
	 * (non-Javadoc)
	 * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#getOptionalAttributes()
	 */
	public String[] getOptionalAttributes() {
		return OPTIONAL_ATTRS;
	}

	/**
	 * (non-Javadoc)
	 * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlTagHandler#getSubTags()
	 */
	public XmlTagInfo[] getSubTags() {
		// Creates fresh child handlers bound to this tag, so nested rules, conditions and actions
		// all write into this tag's rule.
		return new XmlTagInfo[] {
				new XmlTagInfo(new RuleTag(this), XmlTagInfo.ANY),
				new XmlTagInfo(new ConditionTag(this), XmlTagInfo.ANY),
				new XmlTagInfo(new RuleActionTag(this), XmlTagInfo.ANY) };
	}

	/**
	 * (non-Javadoc)
	 * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlTagHandler#getName()
	 */
	public String getName() {
		return "rule";
	}

	/**
	 * (non-Javadoc)
	 * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlTagExitHandler#exit() 
	 */
	public void exit() throws XmlTagException {
		endTag();
	}

	/**
	 * (non-Javadoc)
	 * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlEndAttrHandler#endAttributes() 
	 */
	public void endAttributes() throws XmlAttrException {
		String logic = getAttribute(ATTR_LOGIC);
		String name = getAttribute("name");
		String template = getAttribute(ATTR_TEMPLATE);
		String desc = getAttribute(ATTR_DESC);
		if (parent == null) {
			// A missing or empty name on a top-level rule raises XmlAttrException, because the
			// name is the key passed to loadRule.
			if (name != null && !name.equals("")) {
				if (logic.equals("and")) {
					this.rule = new RuleAnd(name);
				} else if (logic.equals("or")) {
					this.rule = new RuleOr(name);
				} else if (logic.equals("not")) {
					this.rule = new RuleNot(name);
				} else {
					throw new XmlAttrException("");
				}
				// Description is set only when present and non-empty, so description="" leaves it
				// unset.
				rule.setTemplate(template);
				if(desc==null || desc.equals("")){
				}else{
					rule.setDescription(desc);
				}
				// Registration happens in the attribute phase, before child tags add conditions or
				// sub-rules to this rule object.
				manager.loadRule(name, rule);
			} else {
				throw new XmlAttrException("name isn't null");
			}
		} else {
			// Nested rules ignore name, template and description and are built with no-argument
			// constructors.
			if (logic.equals("and")) {
				this.rule = new RuleAnd();
			} else if (logic.equals("or")) {
				this.rule = new RuleOr();
			} else if (logic.equals("not")) {
				this.rule = new RuleNot();
			} else {
				throw new XmlAttrException("");
			}
			((RuleTag) parent).rule.addRule(rule);
		}
	}

	/**
	 * (non-Javadoc)
	 * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#endTag()
	 */
	void endTag() throws XmlTagException {
		// Reached from exit; empties the inherited props.
		props.clear();
	}

}
