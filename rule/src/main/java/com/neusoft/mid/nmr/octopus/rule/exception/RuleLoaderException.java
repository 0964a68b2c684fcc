/*
 * Checked exception wrapping a failure hit while loading rules, with its cause.
 */
package com.neusoft.mid.nmr.octopus.rule.exception;

/**
 * 含义： 处理规则加载是的异常。
 */

public class RuleLoaderException extends Exception {

    public RuleLoaderException(String msg, Exception e) {
        super(msg, e);
    }

}
