package com.neusoft.mid.nmr.octopus.rule.xml;

import com.neusoft.mid.nmr.octopus.rule.RuleManager;
import com.neusoft.mid.nmr.octopus.rule.RuleTemplate;

import java.io.InputStream;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:RuleParser
 * @Description:规则数据XML解析器
 */
public class RuleParser
{
    /**
     * 解析Rule模板XML文件
     * @param in Rule模板输入流
     * @param template 缓存Rule模板
     * @throws XmlParseException Xml解析错误
     */
    public void parser(InputStream in,RuleTemplate template) throws XmlParseException{
    	// The root tag writes into the caller's template, so the results show up in the object
    	// that was passed in.
    	RuleTemplateTag tag = new RuleTemplateTag(template);
    	XmlParser.parse(in,tag);
    }

    /**
     * 解析Rule列表XML文件
     * @param in Rule列表输入流
     * @param manager Rule容器
     * @throws XmlParseException Xml解析错误
     */
    public void parserRules(InputStream in,RuleManager manager) throws XmlParseException{
        // Top-level rules are registered with the manager while parsing goes on, so rules before a
        // failure stay loaded.
        RuleTag tag = new RuleTag(manager);
        XmlParser.parse(in,tag);
    }
}
