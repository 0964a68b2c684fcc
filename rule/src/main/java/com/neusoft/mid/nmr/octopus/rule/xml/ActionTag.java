/*
 * Handles an action element inside a rule template: when the element ends, it registers the
 * action's class on the template shared with its parent tag. The action is stored under the
 * optional name, or under the class name itself when no name is given.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

import com.neusoft.mid.nmr.octopus.rule.RuleTemplate;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:Action
 * @Description:规则节点动作XML解析辅助类
 */
public class ActionTag  extends BaseTag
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

    private RuleTemplate template;
    ActionTag(RuleTemplateTag parent)
    {
        super(parent);
        // Copies the parent's template reference so that endTag writes into the same template
        // object the parent fills.
        this.template = parent.template;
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
    void endTag()
    {
        String name = getAttribute( "name" );
        String className = getAttribute( "class" );
        // Without a name attribute the class name doubles as the key, e.g. class="x.Y" gives
        // setAction("x.Y", "x.Y").
        if (name == null)
        {
            template.setAction(className,className);
        }
        else
        {
            template.setAction(name,className);
        }
    }
}
