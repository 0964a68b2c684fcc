/*
 * Walks a JDOM tree depth first with one BaseTag per element: enter if the handler has it, then
 * each declared attribute, then endAttributes, then every child element through its matching
 * sub-tag handler, and finally exit. On the way it enforces required attributes, allowed child
 * names and the per-sub-tag counts from XmlTagInfo. Only attributes and child elements are read;
 * text content is ignored.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlParser
 * @Description:按标签解析类遍历XML文档: 检查属性和子标签次数，依次调用enter、endAttributes、exit
 */
public class XmlParser
{
    private XmlParser()
    {
    }

    /**
     * 解析XML输入流
     * @param in XML输入流
     * @param root 根标签解析类
     * @throws XmlParseException XML不合法或不符合标签定义
     */
    public static void parse(InputStream in, BaseTag root) throws XmlParseException
    {
        SAXBuilder builder = new SAXBuilder();
        // 禁止解析外部实体
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Also turns off fetching an external DTD, which the two entity switches alone do not
        // stop.
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc;
        try
        {
            doc = builder.build(in);
        }
        catch (JDOMException e)
        {
            // Malformed XML and read failures both surface as a plain XmlParseException carrying
            // only the message.
            throw new XmlParseException(e.getMessage());
        }
        catch (IOException e)
        {
            throw new XmlParseException(e.getMessage());
        }
        Element element = doc.getRootElement();
        // The root element's name must equal the root handler's name before any handler method
        // runs.
        if (!element.getName().equals(root.getName()))
            throw new XmlTagException("Root tag <" + element.getName() + "> is not <" + root.getName() + ">");
        parse(element, root);
    }

    private static void parse(Element element, BaseTag tag) throws XmlParseException
    {
        if (tag instanceof XmlTagEntryHandler)
            ((XmlTagEntryHandler) tag).enter();
        XmlAttr[] attrs = tag.getAttributes();
        for (int i = 0; i < attrs.length; i++)
        {
            String value = element.getAttributeValue(attrs[i].getName());
            if (value == null && attrs[i].getType() == XmlAttr.REQUIRED)
                throw new XmlAttrException("Tag <" + element.getName() + "> requires attribute '" + attrs[i].getName() + "'");
            // The index is the position in getAttributes, which is how BaseTag maps it back to a
            // name; absent optional attributes are passed as null.
            tag.handleAttribute(i, value);
        }
        if (tag instanceof XmlEndAttrHandler)
            ((XmlEndAttrHandler) tag).endAttributes();

        XmlTagInfo[] subTags = tag.getSubTags();
        int[] counts = new int[subTags.length];
        List<?> children = element.getChildren();
        for (Object o : children)
        {
            Element child = (Element) o;
            int index = indexOf(subTags, child.getName());
            if (index < 0)
                throw new XmlTagException("Tag <" + element.getName() + "> does not allow child tag <" + child.getName() + ">");
            // The second occurrence of a ONE or OPTIONAL sub-tag fails here, e.g. two elements of
            // a tag declared OPTIONAL.
            if (++counts[index] > 1 && !subTags[index].isMultiple())
                throw new XmlTooManyTagException(element, child.getName());
            // A repeated child is handled by whatever handler getHandler returns for that index.
            parse(child, subTags[index].getHandler());
        }
        // Required sub-tags are checked only after all children, so a missing one is reported even
        // when every present child was valid.
        for (int i = 0; i < subTags.length; i++)
        {
            if (counts[i] == 0 && subTags[i].isRequired())
                throw new XmlMissingTagException(element, subTags[i].getHandler().getName());
        }
        // A parent's exit, and with it endTag, runs only after every child's exit.
        tag.exit();
    }

    private static int indexOf(XmlTagInfo[] subTags, String name)
    {
        for (int i = 0; i < subTags.length; i++)
        {
            // The first handler whose name matches wins; -1 means the child tag is not allowed.
            if (subTags[i].getHandler().getName().equals(name))
                return i;
        }
        return -1;
    }
}
