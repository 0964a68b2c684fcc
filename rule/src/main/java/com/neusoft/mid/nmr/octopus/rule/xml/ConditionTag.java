/*
 * Handles a condition element inside a rule, where all five attributes are required. endAttributes
 * checks that an int-typed value parses as an integer. endTag then builds an integer, string or
 * expression condition from the type attribute and adds it to the enclosing rule tag's rule.
 */
package com.neusoft.mid.nmr.octopus.rule.xml;

import com.neusoft.mid.nmr.octopus.rule.Condition;
import com.neusoft.mid.nmr.octopus.rule.config.OptionsEnum;
import com.neusoft.mid.nmr.octopus.rule.object.ExpressionCondition;
import com.neusoft.mid.nmr.octopus.rule.object.IntegerCondition;
import com.neusoft.mid.nmr.octopus.rule.object.StringCondition;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:ConditionTag
 * @Description:规则条件XMl标签辅助类
 */
public class ConditionTag extends BaseTag implements XmlEndAttrHandler
{
    /** <code>ATTR_COLUMN</code> 指定条件对应字段属性 */
	static final String ATTR_COLUMN = "name";
	
    /** <code>ATTR_VALUE</code> 指定条件对应字段属性值 */
	static final String ATTR_VALUE = "value";
	
    /** <code>ATTR_OPERATOR</code> 指定条件对应字段运算符属性 */
    static final String ATTR_OPERATOR = "opertor";
    
    /** <code>REQUIRED_ATTRS</code> 指定条件标签必须属性 */
	private static final String[] REQUIRED_ATTRS = { "alias", ATTR_COLUMN, "type", ATTR_VALUE, ATTR_OPERATOR };


	public String[] getRequiredAttributes()
	{
		return REQUIRED_ATTRS;
	}	
	
	private RuleTag parent;
	
	/**
	 * 构造函数
	 * @param parent 父规则标签
	 */
    public ConditionTag(RuleTag parent)
    {
    	this.parent = parent;
    }

    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlTagHandler#getName()
     */
    public String getName()
    {
        return "condition";
    }
    
    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.XmlEndAttrHandler#endAttributes()
     */
    public void endAttributes() throws XmlAttrException
    {
    	String type   = getAttribute("type");
    	String value = getAttribute(ATTR_VALUE);
    	// Only the int type is checked here: value "12" passes, "1.5" or "abc" raises
    	// XmlAttrException, and string or expression values are accepted as written.
    	if(type.equals("int")){
    		try{
    			Integer.parseInt(value);
    		}catch(NumberFormatException ex){
    			throw new XmlAttrException("value值与Type不符合");
    		}
    	}
    }
    
    /**
     * (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.xml.BaseTag#endTag()
     */
    void endTag() throws XmlTagException
    {
    	String type   = getAttribute("type");
    	String value = getAttribute(ATTR_VALUE);
    	String operation = getAttribute(ATTR_OPERATOR);
    	String alias = getAttribute("alias");
    	String column = getAttribute(ATTR_COLUMN);
    	Condition condition =null;
    	// Each branch passes the column, alias, raw value and operator constant;
    	// OptionsEnum.valueOf needs the operator text to match a constant name exactly.
    	if(type.equals("int")){
    		condition = new IntegerCondition(column,alias,value,OptionsEnum.valueOf(operation));
    	}else if(type.equals("string")){
    		condition = new StringCondition(column,alias,value,OptionsEnum.valueOf(operation));
    	}else if(type.equals("expression")){
    		condition = new ExpressionCondition(column,alias,value,OptionsEnum.valueOf(operation));
    	}else{
    		// Any type other than int, string or expression stops the element with an
    		// XmlTagException that has an empty message.
    		throw new XmlTagException("");
    	}
    	// Relies on the parent rule tag having created its rule earlier, in its own endAttributes.
    	parent.rule.addCondition(condition);
    }
    
}
