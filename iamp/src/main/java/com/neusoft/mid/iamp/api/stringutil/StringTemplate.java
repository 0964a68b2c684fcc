/*
 * Splits a template once, at construction, into literal text and ${name} placeholders, then
 * renders it on each parse call by asking the given accessors for each placeholder. Literal parts
 * return their text. A placeholder returns the first non-null value any accessor gives, or logs a
 * warning and throws KeyNotFoundException, which ends the whole parse. The parsed list is built
 * once and reused, so one template can be rendered many times against different accessors.
 */
package com.neusoft.mid.iamp.api.stringutil;

import com.neusoft.mid.iamp.logger.LogService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串模板解析器.<br>
 * 
 */
public class StringTemplate {
	/**
	 * LOG定义
	 */
	private static LogService logger = LogService.getLogger(StringTemplate.class);
	/**
	 * 正规匹配表达式.<br>
	 * 匹配方式比如${xxxx}
	 */
	private static final Pattern EXPRESSION_PATTERN = Pattern.compile("\\$\\{[.#_0-9a-zA-Z]+\\}",
	        Pattern.MULTILINE);
	
	/**
	 * 模板内容
	 */
	private final String template;
	/**
	 * 模板内容分词解析.<br>
	 * 比如模板为abc${key}def，分解后，分<br>
	 * 类似b = ['abc','${key}','def'].
	 */
	private final List<InternalPropertyAccessor> properties;
	
	/**
	 * 构造函数
	 * @param template 模板内容
	 */
	public StringTemplate(String template) {   
		this.template = template;
		// Limit 0 means no cap on parts; e.g. "abc${key}def" becomes ["abc", key, "def"].
		this.properties = split(0);
	}

	/**
	 * 使用PropertyAccessor去解析
	 * @param accessors PropertyAccessor集合
	 * @return 最终字符串
	 * @throws KeyNotFoundException 异常
	 */
    public String parse(List<PropertyAccessor> accessors) throws KeyNotFoundException {
		StringBuilder output = new StringBuilder();// 保存最终输出的内容.
		for (InternalPropertyAccessor propertyAccessor : this.properties) {
			// Values go through StringBuilder.append(Object), so non-string values appear via
			// their toString; the accessor array is rebuilt for each part.
			output.append(propertyAccessor.getProperty(accessors.toArray(new PropertyAccessor[accessors.size()])));
		}
		return output.toString();
    }

    /**
     * 直接PropertyAccessors，一般单个传递
     * @param accessors accceters的类
     * @return 解析后字符串
     * @throws KeyNotFoundException 关键字取不到抛出此异常
     */
    public String parse(PropertyAccessor... accessors) throws KeyNotFoundException {
		StringBuilder output = new StringBuilder();// 保存最终输出的内容.
		for (InternalPropertyAccessor property : this.properties) {
			output.append(property.getProperty(accessors));
		}
		return output.toString();
    }

    /**
     * 按${xxx}表达式将模板拆分为固定内容和插入内容
     * @param limit 拆分数量上限，小于等于0表示不限制
     * @return 拆分后的列表
     */
    private List<InternalPropertyAccessor> split(int limit) {
		
    	int index = 0;
		// The limited branches run only for a positive limit; the constructor passes 0.
		boolean matchLimited = limit > 0;
		ArrayList<InternalPropertyAccessor> matchList = new ArrayList<InternalPropertyAccessor>();

		Matcher m = EXPRESSION_PATTERN.matcher(this.template);
		while (m.find()) {
			if (matchLimited && matchList.size() >= limit - 1) {
				if (matchList.size() == limit - 1) {
					String match = this.template.subSequence(index, this.template.length()).toString();
					matchList.add(new ConstStringProperty(match));
					index = m.end();
				}
			} else {

				// Literal text between the previous match and this one; it is empty when two
				// placeholders touch or the template starts with one.
				String match = this.template.subSequence(index, m.start()).toString();
				matchList.add(new ConstStringProperty(match));
				// Strips the leading "${" and trailing "}" to leave the key name.
				matchList.add(new KeyProperty(template.subSequence(m.start() + 2, m.end() - 1).toString()));
				index = m.end();

			}
		}
		// After any match index is past 0, so this only fires when the template holds no
		// placeholder, and the whole text becomes one literal.
		if (index == 0) { // no match
			matchList.add(new ConstStringProperty(this.template));
			return matchList;
		}
		// add remaining string
		if (!matchLimited || matchList.size() < limit) {
			// Tail after the last placeholder, possibly empty; "${a}" thus yields ["", a, ""].
			matchList.add(new ConstStringProperty(this.template.subSequence(index, this.template.length()).toString()));
		}

		return matchList;
    }
    
    
	interface InternalPropertyAccessor {
		Object getProperty(PropertyAccessor[] accessors) throws KeyNotFoundException;
    }
	
    /**
     *  经过split后，将变成固定内容（ConstStringProperty）和插入内容(KeyProperty）的一组列表。
     *  此类表示插入的变成内容。
     */
    class KeyProperty implements InternalPropertyAccessor {
        private final String key;

        public KeyProperty(String key){
        	this.key = key;
        }

        /**
         * Accessors are tried in order and the first non-null value wins; with an empty array
         * every key fails.
         */
        public Object getProperty(PropertyAccessor[] accessors) throws KeyNotFoundException {
            for (PropertyAccessor accessor : accessors) {
                Object ret = accessor.getProperty(key);
                if (null != ret) {
                    return ret;
                }
            }
            // Reaches the enclosing template text, which is why this class is not static.
            logger.warn("无法获取关键字'" + key + "'，模板为" + StringTemplate.this.template);
            throw new KeyNotFoundException("无法获取关键字'" + key + "'，模板为" + StringTemplate.this.template);
        }
    }
    
    /**
     * 经过split后，将变成固定内容（ConstStringProperty）和插入内容(KeyProperty）的一组列表。
     * 此类表示插入的固定内容。
     */
    static class ConstStringProperty implements InternalPropertyAccessor {
        private final String value;

        public ConstStringProperty(String value){
            this.value=value;
        }

        /**
         * Literal parts ignore the accessors and never throw.
         */
        public Object getProperty(PropertyAccessor[] accessors)  {
            return value;
        }
    }
   
}
