/*
 * Status codes for thread pool log entries; toString returns the code string each constant is
 * declared with, rather than its name.
 */
package com.neusoft.mid.iamp.api.concurrent;

import com.neusoft.mid.iamp.logger.StatusCode;

public enum ThreadPoolStatusCode implements StatusCode {
    THREAD_EXECUTE_EXCEPTION("00008"), UNKNOW_EXCEPTION_CODE("00009");
    private final String value;

    private ThreadPoolStatusCode(String status) {
        value = status;
    }

    public String toString() {
        return value;
    }
}
