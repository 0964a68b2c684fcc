/*
 * log4j PatternParser subclass whose only member passes the pattern to the parent parser.
 */
package com.neusoft.mid.iamp.logger;

import org.apache.log4j.helpers.PatternParser;

/**
 * IampPatternLayout使用的pattern解析器.
 */
public class IampLogPatternParser extends PatternParser {

    public IampLogPatternParser(String pattern) {
        super(pattern);
    }
}
