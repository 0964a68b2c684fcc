/*
 * log4j PatternLayout whose only change is to parse conversion patterns with IampLogPatternParser
 * instead of log4j's default parser.
 */
package com.neusoft.mid.iamp.logger;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

/**
 * layout实现类.<br>
 * 读取log4j的format字符。<br>
 * 
 */
public class IampPatternLayout extends PatternLayout {

    /**
     * 构造函数
     * @param pattern pattern字符串
     */
    public IampPatternLayout(String pattern) {
        super(pattern);
    }

    /**
     *  构造函数
     */
    public IampPatternLayout() {
    }

    /**
     *  创建PatternParserf方法等.
     */
    @Override
    protected PatternParser createPatternParser(String pattern) {
        // PatternLayout calls this when a pattern is given to the constructor or setter, so every
        // pattern goes through the custom parser.
        return new IampLogPatternParser(pattern);
    }

}
