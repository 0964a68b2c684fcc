/*
 * Checked exception for failures writing a rule as XML, with an optional cause.
 */
package com.neusoft.mid.nmr.octopus.rule.exception;

public class RuleToXMLException extends Exception {
    public RuleToXMLException(String msg, Exception e) {
        super(msg, e);
    }

    public RuleToXMLException(String msg) {
        super(msg);
    }
}
