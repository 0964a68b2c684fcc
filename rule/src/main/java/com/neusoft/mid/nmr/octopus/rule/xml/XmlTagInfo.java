package com.neusoft.mid.nmr.octopus.rule.xml;

/**
 * @packageName:com.neusoft.mid.nmr.octopus.rule.xml
 * @Title:XmlTagInfo
 * @Description:子标签的解析类及其出现次数
 */
public class XmlTagInfo
{
    /** <code>ONE</code> 必须出现一次 */
    public static final int ONE = 0;
    /** <code>OPTIONAL</code> 最多出现一次 */
    public static final int OPTIONAL = 1;
    /** <code>ONE_OR_MORE</code> 至少出现一次 */
    public static final int ONE_OR_MORE = 2;
    /** <code>ANY</code> 出现任意次 */
    public static final int ANY = 3;

    private BaseTag handler;
    private int type;

    /**
     * 构造函数
     * @param handler 子标签解析类
     * @param type 出现次数: ONE, OPTIONAL, ONE_OR_MORE, ANY
     */
    public XmlTagInfo(BaseTag handler, int type)
    {
        this.handler = handler;
        // type is not checked; a value outside 0 to 3 is neither required nor multiple, so it acts
        // like OPTIONAL.
        this.type = type;
    }

    public BaseTag getHandler()
    { return handler; }

    /**
     * @return 是否至少要出现一次
     */
    public boolean isRequired()
    { return type == ONE || type == ONE_OR_MORE; }

    /**
     * @return 是否可以出现多次
     */
    public boolean isMultiple()
    { return type == ONE_OR_MORE || type == ANY; }
}
