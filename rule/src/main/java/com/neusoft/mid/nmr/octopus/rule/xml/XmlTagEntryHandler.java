/*
 * Callback a tag handler can implement to act on entering its tag.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlTagEntry
 * @Description:XmlTag标签进入接口
 */
public interface XmlTagEntryHandler {
	
	public void enter();
}
