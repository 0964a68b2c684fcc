package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XMLTag接口类
 */
public interface XmlTagHandler
{
	 /**
     * @return 返回Tag标签名称
     */
    public abstract String getName();

    /**
     * 初始化子类标签列表
     * @return Tag标签集
     */
    public abstract XmlTagInfo[] getSubTags();
}
