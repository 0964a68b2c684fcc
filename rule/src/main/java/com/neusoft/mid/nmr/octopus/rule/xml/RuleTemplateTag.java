/*
 * Root handler for a rule template document. Its action and option child tags copy this tag's
 * template and fill it, and when the element ends the required name attribute is set on that
 * template.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

import com.neusoft.mid.nmr.octopus.rule.RuleTemplate;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:RuleTemplate
 * @Description:Rule模板Tag标签XML解析辅助类
 */
public class RuleTemplateTag extends BaseTag
{

    /** <code>REQUIRED_ATTRS</code>规则模板必要属性参数:Name 模板名称 */
    private static final String[] REQUIRED_ATTRS = {"name"};

    /**
     * 构造函数
     * @param template 缓存RuleTemplate
     */
    RuleTemplateTag(RuleTemplate template)
    {
        // Must be set before getSubTags runs, because the child constructors read this field.
        this.template = template;
    }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlTagHandler#getName()
     */
    public String getName()
    { return "ruletemplate"; }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlTagHandler#getSubTags()
     */
    public XmlTagInfo[] getSubTags()
    {
        return new XmlTagInfo[] {
            new XmlTagInfo(new ActionTag(this), XmlTagInfo.ANY),
            new XmlTagInfo(new OptionTag(this), XmlTagInfo.ANY)
        };
    }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#getRequiredAttributes()
     */
    public String[] getRequiredAttributes()
    {
        return REQUIRED_ATTRS;
    }

    /**
     * Package-visible so that ActionTag and OptionTag can copy it in their constructors.
     */
    RuleTemplate template;

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#endTag()
     */
    void endTag()
    {
        String name = getAttribute("name");
        template.setName(name);
    }
}
