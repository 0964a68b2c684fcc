/*
 * Checked exception that carries a code string besides its message; the code is fixed at
 * construction and read back through getCode.
 */
package com.neusoft.mid.grains.modules.http.api;

/**
 * HTTP交互不符合grains协议时抛出，code为HTTP状态码或grains-http-code.
 */
public class InvalidProtocolException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String code;

    public InvalidProtocolException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
