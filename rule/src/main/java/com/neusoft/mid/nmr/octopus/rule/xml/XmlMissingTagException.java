package com.neusoft.mid.nmr.octopus.rule.xml;

import org.jdom.Element;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlMissingTagException
 * @Description:XML Tag标签缺省异常类
 */
public class XmlMissingTagException extends XmlTagException
{
    /**
     * 构造函数
     * @param e 缺少子标签的标签
     * @param reqTag 必要标签
     */
	XmlMissingTagException(Element e, String reqTag)
	{
		// The message names both tags, for example "Tag <rule> requires child tag 'condition'".
		super((new StringBuilder()).append("Tag <").append(e.getName()).append("> requires child tag '").append(reqTag).append("'").toString());
	}
}
