/*
 * Immutable result of a synchronous send. It holds the grains code and router header values from
 * the reply and the RuntimeContext read from its body, which is null when the body held another
 * type.
 */
package com.neusoft.mid.grains.modules.http.api;

import com.neusoft.mid.iamp.api.RuntimeContext;

public class HttpSyncRespData {
    
    private String resCode;
    
    private String resRouterName;
    
    private RuntimeContext runtimeContext;
    
    public String getResCode() {
        return resCode;
    }

    public String getResRouterName() {
        return resRouterName;
    }
    
    public RuntimeContext getRuntimeContext() {
        return runtimeContext;
    }

    public HttpSyncRespData(String resCode, String resRouterName, RuntimeContext runtimeContext) { 
        this.resCode = resCode;
        this.resRouterName = resRouterName;
        this.runtimeContext = runtimeContext;
    }
    
    
}
