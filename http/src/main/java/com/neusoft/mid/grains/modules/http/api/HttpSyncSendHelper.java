/*
 * Performs a POST like HttpSendHelper and also returns the reply: its code and router headers plus
 * the RuntimeContext deserialized from the body, bundled in HttpSyncRespData. Timeout overrides
 * follow the same pattern. The four-argument overload stores them and sets sign, and the timeouts
 * are reset to 1000 and 100 whenever sign is clear. These fields belong to the instance and carry
 * over between calls.
 */
package com.neusoft.mid.grains.modules.http.api;

import com.neusoft.mid.grains.modules.http.HttpModuleConstant;
import com.neusoft.mid.iamp.api.RuntimeContext;

import java.io.IOException;
import java.io.ObjectInputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpSyncSendHelper {
    
    private int timeOut = 100;    
    private int httpPostSoTimeout = 1000;
    /**
     * Cleared only after a successful send, so a thrown exception keeps the overrides for the next
     * two-argument call.
     */
    private boolean sign = false;
    private String filterKeys; 
    private MultiThreadedHttpConnectionManager connectionManager =
        new MultiThreadedHttpConnectionManager();
    
    private HttpClient httpClient =
        new HttpClient(connectionManager);
    
    public HttpSyncSendHelper() {
        httpClient.getParams().setParameter("http.socket.timeout", timeOut);
    }
    
    /**
     * Post请求组包并交互数据
     * @param  runtimeContext  组件传过来的runtimeContext
     * @param  url  请求地址
     * @return HttpSyncRespData 返回http同步请求的响应内容
     */
    public HttpSyncRespData sendHttpRequest(RuntimeContext runtimeContext,String url) 
        throws IOException, InvalidProtocolException{
        if(!sign){
            httpPostSoTimeout = 1000;
            timeOut = 100;
        }
        PostMethod postMethod = new PostMethod(url);
        postMethod =
            HttpSendUnit.createPostMethod(runtimeContext, postMethod, filterKeys, httpPostSoTimeout,httpClient);
        HttpSyncRespData respData = null;
        RuntimeContext resRc = null;
        ObjectInputStream ois = null; 
        try { 
            postMethod = HttpSendUnit.sendPostMethod(httpClient, postMethod, runtimeContext);
            // sendPostMethod has already thrown if the code header was absent, so it is present
            // here.
            String resCode = postMethod.getResponseHeader(HttpModuleConstant.GRAINS_HTTP_CODE).getValue();
            String resRouterName = postMethod.getResponseHeader(HttpModuleConstant.GRAINS_HTTP_ROUTER).getValue();
            // 获取服务请求中返回的对象
            ois = new RuntimeContextInputStream(postMethod.getResponseBodyAsStream());
            // A body holding any other object leaves the returned context null instead of failing.
            Object input = ois.readObject();
            if (input instanceof RuntimeContext) {
                resRc = (RuntimeContext) input;
            }
            respData = new HttpSyncRespData(resCode, resRouterName, resRc);
        } catch(ClassNotFoundException e){
            // A reply that names a class that cannot be loaded is reported with code 304, with the
            // loader's message appended.
            throw new InvalidProtocolException("No RuntimeContext found" + e.getMessage(), 
                "304");
        } finally {
            // The stream is closed before the connection is released. ois is still null if the
            // send or the header reads failed.
            if (ois != null){
                ois.close();
            }
            postMethod.releaseConnection();
        }
        sign = false;
        return respData;
    }

    public HttpSyncRespData sendHttpRequest(RuntimeContext runtimeContext, String url, int httpTimeOut,
        int httpPostTimeOut) throws IOException, InvalidProtocolException {
        httpPostSoTimeout = 1000;
        timeOut = 100;        
        // Non-positive values keep the defaults. For example, (3000, 0) overrides only timeOut, to
        // 3000.
        if(httpPostTimeOut > 0){
            httpPostSoTimeout = httpPostTimeOut;
            sign = true;
        }
        if(httpTimeOut > 0){
            timeOut = httpTimeOut;
            sign = true;
        }
        HttpSyncRespData respData = sendHttpRequest(runtimeContext, url);
        return respData;
    }
    
    public void setFilterKeys(String filterKeys){
        this.filterKeys = filterKeys;
    }
}
