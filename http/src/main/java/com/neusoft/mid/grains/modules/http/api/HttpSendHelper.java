/*
 * Sends a RuntimeContext to a URL as a serialized POST, checks the reply's status and grains code,
 * and ignores the reply body. The four-argument overload stores timeout overrides and marks them
 * with sign. The two-argument method resets the timeouts to 1000 and 100 unless sign is set, and
 * clears sign after a successful send.
 */
package com.neusoft.mid.grains.modules.http.api;

import com.neusoft.mid.iamp.api.RuntimeContext;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Http Client发送工具类
 */
public class HttpSendHelper {
    
    private int timeOut = 100;    
    private int httpPostSoTimeout = 1000;  
    /**
     * Set to true when the last four-argument call supplied an override. It is cleared only after
     * a successful send, so an exception leaves it set.
     */
    private boolean sign = false;
    private String filterKeys; 
    private MultiThreadedHttpConnectionManager connectionManager =
        new MultiThreadedHttpConnectionManager();
    
    private HttpClient httpClient =
        new HttpClient(connectionManager);
    
    public HttpSendHelper() {
        httpClient.getParams().setParameter("http.socket.timeout", timeOut);
    }
    
    /**
     * Post请求组包并交互数据
     * @param  runtimeContext  组件传过来的runtimeContext
     * @param  url  请求地址
     */
    public void sendHttpRequest(RuntimeContext runtimeContext,String url) 
        throws IOException, InvalidProtocolException{
        if(!sign){
            httpPostSoTimeout = 1000;
            timeOut = 100;
        }
        PostMethod postMethod = new PostMethod(url);
        postMethod =
            HttpSendUnit.createPostMethod(runtimeContext, postMethod, filterKeys, httpPostSoTimeout,httpClient);
        try {
            postMethod = HttpSendUnit.sendPostMethod(httpClient, postMethod, runtimeContext);
        } finally {
            // Released in finally so the pooled connection returns to the manager even when
            // sendPostMethod throws.
            postMethod.releaseConnection();
        }
        sign = false;
    }

    public void sendHttpRequest(RuntimeContext runtimeContext, String url, int httpTimeOut,
        int httpPostTimeOut) throws IOException, InvalidProtocolException {
        httpPostSoTimeout = 1000;
        timeOut = 100;        
        // Non-positive values keep the defaults. For example, (0, 5000) sets only the post socket
        // timeout to 5000 and leaves timeOut at 100.
        if(httpPostTimeOut > 0){
            httpPostSoTimeout = httpPostTimeOut;
            sign = true;
        }
        if(httpTimeOut > 0){
            timeOut = httpTimeOut;
            sign = true;
        }
        sendHttpRequest(runtimeContext, url);
    }
    
    public void setFilterKeys(String filterKeys){
        this.filterKeys = filterKeys;
    }
}
