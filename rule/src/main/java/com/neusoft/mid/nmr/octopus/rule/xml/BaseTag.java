/*
 * Base of the rule XML tag handlers that XmlParser drives: a subclass declares its required and
 * optional attributes and its sub-tags, each parsed attribute value lands in props under its name,
 * and exit hands over to the subclass's endTag once the tag is done.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

import com.neusoft.mid.nmr.octopus.rule.RuleTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:BaseTag
 * @Description:XML标签解析辅助类的基类，XmlParser把属性值存入props，标签结束时调用endTag
 */
public abstract class BaseTag implements XmlTagHandler, XmlAttrHandler, XmlTagExitHandler
{
    /**
     * One shared empty array is the default for both attribute lists.
     */
    private static final String[] NO_ATTRS = {};

    /** <code>props</code> 当前标签的属性值，属性名为key */
    protected Map<String, String> props = new HashMap<String, String>();

    /** <code>template</code> 模板标签及其子标签共享的规则模板 */
    RuleTemplate template;

    private XmlAttr[] attributes;

    BaseTag()
    {
    }

    /**
     * 构造函数
     * @param parent 父标签，子类从中取共享的数据
     */
    BaseTag(BaseTag parent)
    {
    }

    /**
     * @return 必要属性名
     */
    public String[] getRequiredAttributes()
    {
        return NO_ATTRS;
    }

    /**
     * @return 可选属性名
     */
    public String[] getOptionalAttributes()
    {
        return NO_ATTRS;
    }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlTagHandler#getSubTags()
     */
    public XmlTagInfo[] getSubTags()
    {
        // No child tags are allowed by default, so any child element makes XmlParser reject the
        // tag.
        return new XmlTagInfo[0];
    }

    /**
     * 必要属性在前，可选属性在后.
     * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlAttrHandler#getAttributes()
     */
    public XmlAttr[] getAttributes()
    {
        // The combined list is built once and cached, so the indexes XmlParser passes to
        // handleAttribute keep pointing at the same names; the lists must not change after the
        // first call. E.g. required {name, logic} and optional {description} put description at
        // index 2.
        if (attributes == null)
        {
            String[] required = getRequiredAttributes();
            String[] optional = getOptionalAttributes();
            XmlAttr[] attrs = new XmlAttr[required.length + optional.length];
            for (int i = 0; i < required.length; i++)
                attrs[i] = new XmlAttr(required[i], XmlAttr.REQUIRED);
            for (int i = 0; i < optional.length; i++)
                attrs[required.length + i] = new XmlAttr(optional[i], XmlAttr.OPTIONAL);
            attributes = attrs;
        }
        return attributes;
    }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlAttrHandler#handleAttribute(int, java.lang.String)
     */
    public void handleAttribute(int index, String attrVal) throws XmlAttrException
    {
        // XmlParser calls this for every declared attribute, with null when the tag lacks it, so
        // each declared name gets a key and a missing optional attribute reads back as null.
        props.put(getAttributes()[index].getName(), attrVal);
    }

    /**
     * @param name 属性名
     * @return 属性值，未设置时为null
     */
    public String getAttribute(String name)
    {
        return props.get(name);
    }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlTagExitHandler#exit()
     */
    public void exit() throws XmlTagException
    {
        endTag();
    }

    /**
     * 标签及其子标签全部解析后调用
     */
    abstract void endTag() throws XmlTagException;
}
