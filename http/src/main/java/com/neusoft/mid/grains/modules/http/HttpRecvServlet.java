/*
 * Accepts requests whose body is a serialized RuntimeContext and hands each valid one to the
 * platform on the "message" route. doPost first requires the version header, then deserializes
 * through RuntimeContextInputStream. It checks the object type and the optional flow control, and
 * it reports every outcome through the grains-http-code header rather than a response body. Each
 * failure calls alertInfo, which routes an alarm RuntimeContext to a route named after the failure
 * and logs it. GET requests take the same path as POST.
 */
package com.neusoft.mid.grains.modules.http;

import com.neusoft.mid.grains.flowcontrol.core.FlowControlPara;
import com.neusoft.mid.grains.flowcontrol.service.FlowControlService;
import com.neusoft.mid.grains.flowcontrol.service.InfoProcesswithmodule;
import com.neusoft.mid.grains.modules.http.api.RuntimeContextInputStream;
import com.neusoft.mid.iamp.api.ModuleContext;
import com.neusoft.mid.iamp.api.ModuleProperty;
import com.neusoft.mid.iamp.api.RuntimeContext;
import com.neusoft.mid.iamp.logger.ModuleLogger;

import java.io.IOException;
import java.io.ObjectInputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * http recevie servlet from platform
 * 
 *
 */
public class HttpRecvServlet extends HttpServlet {

	/**
	 * 序列化ID
	 * */
	private static final long serialVersionUID = 1L;
	/**
	 * success的routerName默认值
	 */
	private static final String SUCCESS = "message";
	
	/**
	 * flow_out的routerName
	 */
	private static final String FLOW_OUT = "flow_out";
	
	/**
	 * 没有版本信息
	 */
	private static final String INVALID_VERSION = "invalidVersion";
	
	/**
	 * serialize error
	 */
	private static final String SERIALIZE_EXCEPTION = "serializeException";
	
	/**
	 * calss not found
	 */
	private static final String CLASS_NOT_FOUND_EXCEPTION = "classNotFoundException";
	
	/**
	 * 告警信息内容---HTTP接收错误
	 */
	private static final String ALARM_TITLE_HTTP_RECV = "HTTP接收组件接收信息异常";
	
	/**
         * 流控的时间
         */
        private final Integer interval;
        
        /**
         * 流控的次数
         */
        private final Integer limit;
        
        /**
         * 日志HttpRecvModule的实例
         */
        private final ModuleLogger logger;

	/**
	 * 模块配置
	 */
	private final ModuleProperty property;

	/**
	 * 组件上下文对象
	 */
	private final ModuleContext moduleContext;
	
	/**
	 * 流控逻辑处理实例
	 */
	private FlowControlService flowControlService;
	
	/**
	 * 流控参数设置
	 */
	private FlowControlPara flowControlPara;

	/**
	 * 构造方法。
	 * 
	 * @param logger
	 *            日志ModuleLog的接口实例
	 * @param moduleContext
	 *            HttpRecvModule组件上下文对象
	 * @param property
	 *            来自于HttpRecvModule配置属性
	 */
	public HttpRecvServlet(Integer interval, Integer limit, ModuleProperty property,
	    ModuleContext moduleContext, ModuleLogger logger) {
	    this.interval = interval;
	    this.limit = limit;
		this.property = property;
		this.moduleContext = moduleContext;
		this.logger = logger;
		// Flow-control objects exist only when both values are positive, e.g. interval 60 and
		// limit 100; with either at zero or below, flowControlService stays null, and doPost
		// repeats the same test before using it.
		if (interval.intValue() > 0 && limit.intValue() > 0) {
		    // 流控逻辑处理实例创建
		    InfoProcesswithmodule infoProcesswithmodule = new InfoProcesswithmodule();
            flowControlPara = new FlowControlPara();
            flowControlService = new FlowControlService();
            
            infoProcesswithmodule.setFlowControlPara(flowControlPara);
            flowControlService.setInfoProcess(infoProcesswithmodule);
            
            flowControlPara.setFlowLimit(limit);
            flowControlPara.setInterval(interval.intValue());
		}
	}

	/**
	 * （非 Javadoc）
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
	    
		if(logger.isDebugEnable()) {
			logger.debug("HTTP接收信息", this.property);
		}
		
		ObjectInputStream ois = null;
		Object input = null;
		try {
		    
		    // 获取version的值
            String version = req.getHeader(HttpModuleConstant.GRAINS_HTTP_VERSION);
            
            // Only the presence of the version header is checked, not its value; in this case the
            // body is never read.
            if(version == null) {
                alertInfo(HttpModuleCode.VERSIOM_EXP, "请求中获得Version异常", INVALID_VERSION);
                resp.addHeader(HttpModuleConstant.GRAINS_HTTP_CODE, HttpModuleCode.VERSIOM_EXP.toString());
                return;
            }
            
			// The stream is opened only after the version check, and the finally block closes it
			// on every path from here on, including exceptions.
			ois = new RuntimeContextInputStream(req.getInputStream());
			
			// 反序列化
			input = ois.readObject();

			// 类型分为RuntimeContext则继续，否则给平台返回失败告警，获取失败告警
			if (!(input instanceof RuntimeContext)) {
				
				// A null object or any type other than RuntimeContext lands here.
				alertInfo(HttpModuleCode.DESERILIZE_FAILED, "反序列化对象失败", SERIALIZE_EXCEPTION);
				resp.addHeader(HttpModuleConstant.GRAINS_HTTP_CODE, HttpModuleCode.DESERILIZE_FAILED.toString());
				return;
			}
			
			// 流量控制处理
			if (limit.intValue() > 0 && interval.intValue() > 0 && flowControlService.needControl()) {
			    
			    // Flow control is consulted only after deserialization succeeded, and the && order
			    // keeps the null service untouched when flow control is off.
			    alertInfo(HttpModuleCode.FLOW_OUT, "请求次数超过流量控制范围", FLOW_OUT);
			    resp.addHeader(HttpModuleConstant.GRAINS_HTTP_CODE, HttpModuleCode.FLOW_OUT.toString());
			    return;
			}

			// The success header is added before routing, so it is already set even if route
			// throws.
			resp.addHeader(HttpModuleConstant.GRAINS_HTTP_CODE, HttpModuleCode.SUCCESS.toString());
			this.moduleContext.route((RuntimeContext) input, SUCCESS);

		} catch (ClassNotFoundException e) {
			// Only ClassNotFoundException is mapped to a status header; an IOException from
			// reading the body propagates to the servlet container.
			alertInfo(HttpModuleCode.DESERILIZE_FAILED, "请求中获得对象异常", CLASS_NOT_FOUND_EXCEPTION);
			resp.addHeader(HttpModuleConstant.GRAINS_HTTP_CODE, HttpModuleCode.DESERILIZE_FAILED.toString());
				
			return;
		}
		finally {

			if (ois != null) {
				ois.close();
			}
		}
	}

	/**
	 * （非 Javadoc）
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {

		// GET is handled exactly as POST, so a GET request's body is deserialized the same way.
		doPost(req, resp);
	}

	/**
	 * 给平台返回告警信息
	 * 
	 * @param moduleCode
	 */
	private void alertInfo(HttpModuleCode moduleCode, String error, String routerName) {
		
		// 组装告警信息
		RuntimeContext runtimeContext = new RuntimeContext();
		runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_ERRORCODE, moduleCode);
		runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_LEVEL, HttpModuleConstant.ALARM_LEVEL_ERROR_TYPE);
		runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_TITLE, ALARM_TITLE_HTTP_RECV);
		// Content joins the message and the code's toString; a flow rejection, for example, gives
		// the message text followed by 501.
		runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_CONTENT, error + moduleCode);
		// The alarm goes to the route named by the caller, such as flow_out or invalidVersion, not
		// to the normal message route.
		this.moduleContext.route(runtimeContext, routerName);
		// The route name doubles as the log text.
		logger.error(moduleCode, routerName, this.property);
	}
	
	/**
	 * 获取模块配置
	 * @return
	 */
	public ModuleProperty getProperty() {

	    return this.property;
	}

}
