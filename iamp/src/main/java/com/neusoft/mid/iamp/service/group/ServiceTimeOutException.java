/*
 * A checked exception that GroupService.holdon declares for a timeout. getMessage returns the text
 * stored by the constructor.
 */
package com.neusoft.mid.iamp.service.group;

public class ServiceTimeOutException extends Exception {

    private static final long serialVersionUID = -5644280309864860424L;

    private String message;

    @Override
    public String getMessage() {
        return message;
    }

    public ServiceTimeOutException(String message) {
        super();
        this.message = message;
    }
}
