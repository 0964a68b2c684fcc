/*
 * Key lookup contract; StringTemplate treats a null result as not found.
 */
package com.neusoft.mid.iamp.api.stringutil;

/**
 * 表达式属性获取器；
 * 
 */
public interface PropertyAccessor {
    public Object getProperty(String key);
}
