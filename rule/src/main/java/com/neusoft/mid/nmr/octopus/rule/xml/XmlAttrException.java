package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlAttrException
 * @Description:XML属性错误异常类
 */
public class XmlAttrException extends XmlParseException
{
	/**
	 * 构造函数
	 * @param s 异常描述
	 */
    public XmlAttrException(String s)
    {
        // This is a checked exception under XmlParseException, so callers can catch all parse
        // errors together.
        super(s);
    }
}
