/*
 * Lets a tag handler check its attributes, reporting problems as XmlAttrException.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlEndAttr
 * @Description:验证属性是否正确
 */
public interface XmlEndAttrHandler {

	public void endAttributes() throws XmlAttrException;
}
