/*
 * Checked exception that modules throw when business processing fails; it carries a message, and a
 * StatusCode only when built with the two-argument constructor.
 */
package com.neusoft.mid.iamp.api;

import com.neusoft.mid.iamp.logger.StatusCode;

public class ModuleException extends Exception {

    private StatusCode statusCode;
    private static final long serialVersionUID = 1L;

    public String getModuleId() {
        return null;
    }

    public String getFlowId() {
        return null;
    }
    
    public String getErrorMessage(){
        return getMessage();
    }
    
    /**
     * Null unless the (reason, statusCode) constructor was used, so callers must check it before
     * use.
     */
    public StatusCode getStatusCode(){
        return this.statusCode;
    }

    /**
     * 
     * 在deamon等模块返回异常时使用的构造器，使用时请写好描述信息.
     * 
     * @param moduleID
     * @param flowID
     * @param reason
     */
    public ModuleException(String moduleID, String flowID, String reason) {
        super(reason);
    }

    /**
     * 
     * 在处理返回异常时使用的构造器，使用时请写好描述信息.
     * 
     * @param reason
     * @param statusCode
     */
    public ModuleException(String reason, StatusCode statusCode) {
        super(reason);
        this.statusCode = statusCode;
    }

    public ModuleException(String reason) {
        super(reason);
    }
}
