/*
 * Signals that a requested property key is absent; it keeps only the key and passes no message to
 * Exception.
 */
package com.neusoft.mid.iamp.api;

public class PropertyNotExistException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String key;

    public PropertyNotExistException(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
