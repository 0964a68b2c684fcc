package com.neusoft.mid.nmr.octopus.rule.xml;

import org.jdom.Element;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlTooManyTagException
 * @Description:XML异常类
 */
public class XmlTooManyTagException extends XmlTagException
{
    /**
     * 构造函数
     * @param e XML标签
     * @param reqTag 出现次数过多的子标签名称
     */
	XmlTooManyTagException(Element e, String reqTag)
	{
		// The message names parent and child, for example "<rule> tag contains too many <action>
		// subtags".
		super((new StringBuilder()).append("<").append(e.getName()).append("> tag contains too many <").append(reqTag).append("> subtags").toString());
	}
}
