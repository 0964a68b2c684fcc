/*
 * Builds and executes the POST requests used by both send helpers. createPostMethod sets the
 * content type, a fixed version header and a per-request socket timeout, then serializes into the
 * body either the whole context or a copy holding only the listed keys. sendPostMethod executes
 * the request and accepts it only when the status is 200 and the grains code header lies in the
 * configured range. Every other outcome becomes an InvalidProtocolException.
 */
package com.neusoft.mid.grains.modules.http.api;

import com.neusoft.mid.grains.modules.http.HttpModuleCode;
import com.neusoft.mid.grains.modules.http.HttpModuleConstant;
import com.neusoft.mid.iamp.api.RuntimeContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Http Client请求工具类
 */
public class HttpSendUnit {
    
    /**
     * Post请求组包
     * @param  runtimeContext  组件传过来的runtimeContext
     * @param  postMethod  新建的PostMethod
     * @param  filterKeys  动态获取RContex中各个Key写入请求文件
     * @param  timeOut  http请求过程超时时间   
     * @return PostMethod  返回PostMethod请求对象
     */
    public static PostMethod createPostMethod(RuntimeContext runtimeContext, PostMethod postMethod,
        String filterKeys,int timeOut ,HttpClient httpClient) 
        throws IOException {        
        //Set请求的content-type
        postMethod.setRequestHeader("Content-type", "grains/binary");
        // 设置版本信息
        postMethod.setRequestHeader(HttpModuleConstant.GRAINS_HTTP_VERSION, "1.0");
        // This timeout applies only to this request and takes precedence over the client-wide
        // socket timeout.
        postMethod.getParams().setParameter("http.socket.timeout", timeOut);
                
        // 对象OutputSream
        ByteArrayOutputStream objectByteArray = new ByteArrayOutputStream();
        // 对象ObjectOutputStream
        ObjectOutputStream out = new ObjectOutputStream(objectByteArray);
        // A null or empty filter sends the caller's context unchanged.
        if( null == filterKeys || "".equals(filterKeys)){
            out.writeObject(runtimeContext);
        }else{            
            RuntimeContext rcFilter = new RuntimeContext();
            // Keys are separated by a pipe character. For example, "id|body" copies only id and
            // body into the new context.
            String[] filterKeysStr = filterKeys.split("\\|");
            for (String filterKeyStr : filterKeysStr) {
                // A missing key marks the caller's context with HTTP_SEND_EXCEPTION but does not
                // stop the send. The key is still copied, with a null value.
                if (null == runtimeContext.getAttribute(filterKeyStr)) {
                    runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_ERRORCODE, 
                        HttpModuleCode.HTTP_SEND_EXCEPTION);                    
                }                
                rcFilter.setAttribute(filterKeyStr, 
                    runtimeContext.getAttribute(filterKeyStr));
            }
            out.writeObject(rcFilter);
        }
        // Closing flushes the object stream so that toByteArray returns the complete serialized
        // form.
        out.close();
        // 生成ByteArrayRequestEntity对象
        ByteArrayRequestEntity bar =
            new ByteArrayRequestEntity(objectByteArray.toByteArray());
        // 设置entity
        postMethod.setRequestEntity(bar);        
        return postMethod;
    }
    
    /**
     * Post请求交互
     * @param  httpClient  HTTP Client 客户端
     * @param  postMethod  HTTP Client 请求对象
     * @param  runtimeContext 供参数传递使用
     * @return PostMethod 
     */
    public static PostMethod sendPostMethod(HttpClient httpClient, PostMethod postMethod,
        RuntimeContext runtimeContext)
        throws IOException, InvalidProtocolException {
        int statusCode = httpClient.executeMethod(postMethod);
        // 验证http请求是否成功
        if (statusCode != HttpStatus.SC_OK) {
            // The HTTP status becomes the exception code; for example, a 500 reply throws with
            // code "500".
            throw new InvalidProtocolException("Http error", 
                            String.valueOf(statusCode));
        }
        // 抛出grains层的错误码
        Header grainsCode = postMethod.getResponseHeader(HttpModuleConstant.GRAINS_HTTP_CODE);
        if (null == grainsCode) {
            throw new InvalidProtocolException("No grain code found", 
                            "303");
        }
        
        // A non-numeric header value makes Integer.valueOf throw NumberFormatException, which
        // reaches the caller unwrapped.
        int code = Integer.valueOf(grainsCode.getValue());
        
        // The lower bound is inclusive and the upper bound exclusive. An out-of-range code is
        // stored in the caller's context as its alarm error code before the exception is thrown.
        if (code >= HttpModuleConstant.CODE_MIN_LEN && code < HttpModuleConstant.CODE_MAX_LEN) {
            return postMethod;
        } else {
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_ERRORCODE, code);
            throw new InvalidProtocolException("grain error " + code, 
                            String.valueOf(code));
        }
    }

}
