/*
 * Checked exception for loader failures that carries an integer error code. The code stays 1
 * unless it is passed to the code-and-message constructor or set through the setter.
 */
package com.neusoft.mid.enzyme.loader;

public class LoderException extends Exception {
    private static final long serialVersionUID = 1L;
    private int errorCode = 1;

    public LoderException() {
        super();
    }

    public LoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public LoderException(String message) {
        super(message);
    }

    public LoderException(Throwable cause) {
        super(cause);
    }

    public LoderException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Static accessor that only returns the serialization version constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
