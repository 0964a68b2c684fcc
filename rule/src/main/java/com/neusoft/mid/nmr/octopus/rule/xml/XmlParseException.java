package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlParseException
 * @Description:XML解析异常类
 */
public class XmlParseException extends Exception
{
	/**
	 * 构造函数
	 * @param s 异常描述
	 */
    XmlParseException(String s)
    {
        // The constructor is package-private, so outside code can only catch these exceptions, not
        // throw them.
        super(s);
    }
}
