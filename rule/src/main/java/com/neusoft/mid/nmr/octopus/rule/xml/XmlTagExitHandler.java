/*
 * Callback for leaving a tag; implementations may fail with XmlTagException.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XMLTagExit
 * @Description:XmlTag标签退出接口
 */
public interface XmlTagExitHandler {

	 	public abstract void exit() throws XmlTagException;
}
