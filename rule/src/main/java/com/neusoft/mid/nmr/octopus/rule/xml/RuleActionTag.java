/*
 * Handles an action element nested in a rule: when the element ends, it passes the class attribute
 * to the enclosing rule tag's rule. The optional name attribute is accepted but not read here,
 * unlike in the template-level action tag.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:RuleAction
 * @Description:规则单独动作Tag辅助类
 */
public class RuleActionTag extends BaseTag
{

    /** <code>REQUIRED_ATTRS</code>指定规则动作必要属性参数:Class 动作类 */
    private static final String[] REQUIRED_ATTRS = {"class"};
    /** <code>OPTIONAL_ATTRS</code>指定规则动作可选属性参数:Name 动作名称*/
    private static final String[] OPTIONAL_ATTRS = {"name"};

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#getRequiredAttributes()
     */
    public String[] getRequiredAttributes()
    {
        return REQUIRED_ATTRS;
    }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#getOptionalAttributes()
     */
    public String[] getOptionalAttributes()
    {
        return OPTIONAL_ATTRS;
    }

    RuleTag parent = null;
    RuleActionTag(RuleTag parent)
    {
    	// Keeps the parent rule tag so that endTag can reach the rule that tag built.
    	this.parent = parent;
    }
    
    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlTagHandler#getName()
     */
    public String getName()
    { return "action"; }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#endTag()
     */
    void endTag() throws XmlTagException
    {
        String className = getAttribute( "class" );
        // Needs parent.rule to be already set by the parent's endAttributes.
        parent.rule.setAction(className);
    }
}
