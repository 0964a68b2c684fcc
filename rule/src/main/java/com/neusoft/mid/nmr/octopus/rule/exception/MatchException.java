/*
 * Checked exception raised when matching a rule fails, with an optional cause.
 */
package com.neusoft.mid.nmr.octopus.rule.exception;

/**
 * 含义： 匹配规则是抛出的异常
 */

public class MatchException extends Exception {

    public MatchException(String msg, Exception e) {
        super(msg, e);
    }

    public MatchException(String msg) {
        super(msg);
    }
}
