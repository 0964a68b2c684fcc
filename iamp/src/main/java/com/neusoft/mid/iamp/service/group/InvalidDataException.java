/*
 * A checked exception that keeps its message in its own field.
 */
package com.neusoft.mid.iamp.service.group;

public class InvalidDataException extends Exception {

    private static final long serialVersionUID = -2107670268350978428L;

    private String message;

    @Override
    public String getMessage() {
        return message;
    }

    public InvalidDataException(String message) {
        // super() leaves the inherited message null, so the getMessage override supplies the
        // stored text.
        super();
        this.message = message;
    }
}
