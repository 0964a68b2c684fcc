package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlAttr
 * @Description:XML属性类
 */
public class XmlAttr
{
    /**
     * <code>REQUIRED</code>
     * 指定XML标签属性: 0 必要属性
     */
    public static final int REQUIRED = 0;
    /**
     * <code>OPTIONAL</code>
     * 指定XML标签属性: 1 可选属性
     */
    public static final int OPTIONAL = 1;

    private String name;
    private int type;

    /**
     * 构造函数
     * @param name 属性名称
     * @param type XML属性类型
     */
    public XmlAttr(String name, int type)
    {
        this.name = name;
        this.type = type;
        // Only REQUIRED (0) and OPTIONAL (1) are allowed. Any other value throws here.
        if (type != REQUIRED && type != OPTIONAL)
            throw new IllegalArgumentException("Invalid type: " + type);
    }

    /**
     * 返回属性名
     * @return 属性名称
     */
    public String getName()
    { return name; }

    /**
     * 返回属性类型
     * @return 属性类型
     */
    public int getType()
    { return type; }
}
