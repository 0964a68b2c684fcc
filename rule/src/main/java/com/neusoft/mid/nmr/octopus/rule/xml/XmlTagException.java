package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlTagException
 * @Description:XML Tag标签错误异常
 */
public class XmlTagException extends XmlParseException
{
	/**
	 * 构造函数
	 * @param s 异常描述
	 */
    public XmlTagException(String s)
    {
        // This is the base for tag-level errors such as missing or repeated child tags.
        super(s);
    }
}
