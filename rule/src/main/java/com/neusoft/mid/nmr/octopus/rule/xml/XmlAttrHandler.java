package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlAttr规则属性接口
 */
public interface XmlAttrHandler
{
	 /**
     * 初始化属性
     * @return 返回XML属性类数组
     */
    public abstract XmlAttr[] getAttributes();

    /**
     * 解析Tag标签属性值
     * @param index 属性顺序（0-n）
     * @param attrVal 属性值
     * @throws XmlAttrException XML属性错误异常类
     */
    public abstract void handleAttribute(int index, String attrVal)
        throws XmlAttrException;
}
