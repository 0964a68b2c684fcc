/*
 * Handles an option element inside a rule template. When the element ends, the type attribute
 * (int, string or expression) picks a config option class, which is built from name and alias. The
 * raw type is recorded on the option, and the option is added to the template shared with the
 * parent tag.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

import com.neusoft.mid.nmr.octopus.rule.config.ConfigOption;
import com.neusoft.mid.nmr.octopus.rule.config.ExpressionConfigOption;
import com.neusoft.mid.nmr.octopus.rule.config.IntegerConfigOption;
import com.neusoft.mid.nmr.octopus.rule.config.StringConfigOption;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:Option
 * @Description:规则模板字段选项XML解析辅助类
 */
public class OptionTag extends BaseTag
{
    /** <code>REQUIRED_ATTRS</code>指定字段选项属性:Name 字段名 alias 字段别名 type类型 */
    private static final String[] REQUIRED_ATTRS = {"name", "alias", "type"};

    /**
     * 构造函数
     * @param parent 父节点
     */
    OptionTag(RuleTemplateTag parent)
    {
        super(parent);
        // Shares the parent's template so that options land in the same template the parent tag
        // names.
        this.template = parent.template;
    }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#getRequiredAttributes()
     */
    public String[] getRequiredAttributes()
    {
        return REQUIRED_ATTRS;
    }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlTagHandler#getName()
     */
    public String getName()
    { return "option"; }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#endTag()
     */
    void endTag() throws XmlTagException
    {
    	String type = getAttribute("type");
        String name = getAttribute( "name" );
        String alias = getAttribute("alias");
        ConfigOption option = null;
        if(type.equals("int")){
        	option = new IntegerConfigOption(name,alias);
        }else if(type.equals("string")){
        	option = new StringConfigOption(name,alias);
        }else if(type.equals("expression")){
        	option = new ExpressionConfigOption(name,alias);
        }else{
        	// An unrecognised type raises XmlTagException with an empty message and adds nothing
        	// to the template.
        	throw new XmlTagException("");
        }
        // Stores the type string as written, e.g. "int", alongside the chosen class.
        option.setType(type);
        template.addOption(option);
    }
}
