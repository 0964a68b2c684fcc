/*
 * Wraps the exception raised while parsing a property value together with the property key, so the
 * message names both.
 */
package com.neusoft.mid.iamp.api;

public final class PropertyFormatException extends Exception {

    private static final long serialVersionUID = 1828649387601624003L;

    private final String key;
    private final Exception formatException;

    @Override
    public String getMessage() {
        return formatException.getMessage() + ",key:" + key;
    }

    public PropertyFormatException(String key, Exception e) {
        this.key = key;
        this.formatException = e;
    }

    public String getKey() {
        return key;
    }
}
