/*
 * A checked exception that GroupService.newTransaction declares for a stopped service. Its message
 * lives in its own field.
 */
package com.neusoft.mid.iamp.service.group;

public class ServiceStopException extends Exception {

    private static final long serialVersionUID = -1783945132953873433L;

    private String message;

    @Override
    public String getMessage() {
        return message;
    }


    public ServiceStopException(String message) {
        // The inherited message stays null, so only getMessage returns this text.
        super();
        this.message = message;
    }
}
