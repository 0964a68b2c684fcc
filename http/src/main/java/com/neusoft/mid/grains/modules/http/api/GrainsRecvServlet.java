/*
 * Receives a serialized RuntimeContext over HTTP, passes it to a subclass, and returns the
 * subclass's reply as a serialized RuntimeContext. GET and POST follow the same path. doPost
 * checks the version header and deserializes the request body. It then calls doReceive with a
 * fresh response context, writes the result code and router name into response headers, and
 * serializes the reply into the body. The error paths report only through the code header and the
 * error log, and none of them writes a reply object.
 */
package com.neusoft.mid.grains.modules.http.api;

import com.neusoft.mid.grains.modules.http.HttpModuleCode;
import com.neusoft.mid.grains.modules.http.HttpModuleConstant;
import com.neusoft.mid.iamp.api.RuntimeContext;
import com.neusoft.mid.iamp.logger.LogService;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpServlet抽象类
 * 
 */
public abstract class GrainsRecvServlet extends HttpServlet {
    
    private static final long serialVersionUID = 1010L;
    
    
    public static final String ALARM_TITLE_HTTP_MT = "HTTP接收组件接收信息异常";
    
    public static final String CLASS_NOT_FOUND_EXCEPTION = "classNotFoundException";
    
    private static LogService logger = LogService.getLogger(GrainsRecvServlet.class);
    
    /**
     * Both handlers are final, so a subclass cannot change the protocol handling. A GET is handled
     * exactly like a POST, including reading an object stream from its body.
     */
    @Override
    protected final void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
        doPost(req, resp);
    }
    
    @Override
    protected final void doPost(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
        if (logger.isDebugEnable()) {
            logger.debug("Receive http request");
        }
        // 获取版本信息
        String version = req.getHeader(HttpModuleConstant.GRAINS_HTTP_VERSION);
        //验证版本信息是否存在，不存在返回错误码
        if (version == null) {
            RuntimeContext runtimeContext = new RuntimeContext();
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_ERRORCODE, HttpModuleCode.VERSIOM_EXP);
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_LEVEL,
                HttpModuleConstant.ALARM_LEVEL_ERROR_TYPE);
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_TITLE, ALARM_TITLE_HTTP_MT);
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_CONTENT, "请求中获得Version异常");
            // When the version header is missing, the caller learns of it only through this code
            // header. The request body is never read and no body is written.
            resp.addHeader(HttpModuleConstant.GRAINS_HTTP_CODE, HttpModuleCode.VERSIOM_EXP.toString());
            logger.error(HttpModuleCode.VERSIOM_EXP, "请求中获得Version异常");
            return;
        }
        RuntimeContext input = null;
        try {
            // 反序列化对象，请求输入流
            ObjectInputStream ois = new RuntimeContextInputStream(req.getInputStream());
            //反序列化对象
            Object input1 = ois.readObject();
            // Any object other than a RuntimeContext is rejected with DESERILIZE_FAILED and an
            // empty body. This includes a null written into the stream, since null fails
            // instanceof.
            if (!(input1 instanceof RuntimeContext)){
                RuntimeContext runtimeContext = new RuntimeContext();
                runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_ERRORCODE,HttpModuleCode.DESERILIZE_FAILED);
                runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_LEVEL,
                    HttpModuleConstant.ALARM_LEVEL_ERROR_TYPE);
                runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_TITLE, ALARM_TITLE_HTTP_MT);
                runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_CONTENT, "反序列化对象失败");
                resp.addHeader(HttpModuleConstant.GRAINS_HTTP_CODE, HttpModuleCode.DESERILIZE_FAILED.toString());
                logger.error(HttpModuleCode.DESERILIZE_FAILED, "反序列化对象失败");
                return;
            }
            // Headers are added before the output stream is written, because once serialization
            // starts the response may be committed and later headers would be lost. SUCCESS is set
            // before doReceive runs, so a failure inside doReceive depends on the general catch
            // below to replace it.
            resp.addHeader(HttpModuleConstant.GRAINS_HTTP_CODE, HttpModuleCode.SUCCESS.toString());
            input = (RuntimeContext) input1;
            RuntimeContext response = new RuntimeContext();
            // The subclass reads the request context and fills the empty response context. Its
            // return value is sent back to the caller as the router header.
            String router = doReceive(input, response);
            resp.addHeader(HttpModuleConstant.GRAINS_HTTP_ROUTER, router);
            ObjectOutputStream out = new ObjectOutputStream(resp.getOutputStream());
            out.writeObject(response);
            out.close();
        }catch(ClassNotFoundException e){
            RuntimeContext runtimeContext = new RuntimeContext();
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_ERRORCODE,HttpModuleCode.DESERILIZE_FAILED);
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_LEVEL,
                HttpModuleConstant.ALARM_LEVEL_ERROR_TYPE);
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_TITLE, ALARM_TITLE_HTTP_MT);
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_CONTENT, "请求中获得对象异常"+e.getMessage());
            resp.addHeader(HttpModuleConstant.GRAINS_HTTP_CODE, HttpModuleCode.DESERILIZE_FAILED.toString());
            logger.error(HttpModuleCode.DESERILIZE_FAILED, CLASS_NOT_FOUND_EXCEPTION+e.getMessage(),e);
        } catch (Exception e) {
            RuntimeContext runtimeContext = new RuntimeContext();
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_ERRORCODE, HttpModuleCode.ERROR_EXP);
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_LEVEL,
                HttpModuleConstant.ALARM_LEVEL_ERROR_TYPE);
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_TITLE, ALARM_TITLE_HTTP_MT);
            runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_CONTENT, "致命的错误"+e.getMessage());
            // setHeader is used instead of addHeader so that the SUCCESS code added earlier is
            // replaced rather than sent alongside ERROR_EXP. If the reply had already been
            // committed, the change may not reach the client.
            resp.setHeader(HttpModuleConstant.GRAINS_HTTP_CODE, HttpModuleCode.ERROR_EXP.toString());
            logger.error(HttpModuleCode.ERROR_EXP, "致命的错误"+e.getMessage(),e);
        }
    }
    
    /**
     * Each receiver must fill response from request and return the router name that doPost puts in
     * the response header.
     */
    protected abstract String doReceive(RuntimeContext request, RuntimeContext response);
}
