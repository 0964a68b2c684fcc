/*
 * Status codes that the HTTP modules report. Each constant carries a fixed numeric string that
 * toString returns. That string is written straight into the grains-http-code response header by
 * HttpRecvServlet, and the constant itself is passed to the logger as a StatusCode. The numbers do
 * not follow declaration order: FLOW_OUT is 501 and HTTP_SERVICE_CODE is 401, both placed among
 * the 3xx codes.
 */
package com.neusoft.mid.grains.modules.http;

import com.neusoft.mid.iamp.logger.StatusCode;

/**
 * HTTP发送组件内部的返回状态码定义,模块所以的对外状态码都要在这定义
 * 
 *
 */
public enum HttpModuleCode implements StatusCode {
	
	/**
	 * 成功
	 */
	SUCCESS("200"),
	
	/**
	 * 反序列化对象错误
	 */
	DESERILIZE_FAILED("300"),
	
        /**
         * 请求数量超过流量控制范围
         */
        FLOW_OUT("501"),
        
	/**
	 * 初始化失败
	 */
	INIT_FAILED("301"),
	
	/**
	 * 在模块终止后收到请求
	 */
	RECEIVE_REQUEST_WHILE_STOPPED("302"),
	
	/**
	 * 运行时异常错误
	 */
	EXCEPTION_FAILED("303"),
	
	/**
	 * HTTP发送时异常错误
	 */
	HTTP_SEND_EXCEPTION("304"),
	
	/**
	 * 源RuntimeContext中不存在必须过滤的key
	 */
	MUST_FILTER_KEY_ERROR("305"),

	/**
	 * 状态码非法错误
	 */
	STATUS_CODE_FAILED("306"),

        /**
         * HTTP Servlet内部错误
         */
        HTTP_SERVICE_CODE("401"),
        
        /**
         * Router名错误
         */
        ROUTER_NAME_FAILEN("307"),

        /**
         * HTTP URL错误
         */
        HTTP_URL_FAILEN("308"),
        
        /**
         * 版本异常
         */
        VERSIOM_EXP("309"),
        
        /**
         * 非法异常
         */
        ERROR_EXP("310");
	
	
	
	/**
	 * 状态码
	 */
	private final String code;
	
	/**
	 * 构造函数
	 * @param code
	 * 		   状态码
	 */
	HttpModuleCode(String code) {
		this.code = code;
	}

	/**
	 * 获取状态值的文本
	 * @return
	 * 		  状态值的文本
	 */
	@Override
	public String toString() {
		// Returns the numeric code instead of the constant name, so VERSIOM_EXP.toString() gives
		// "309"; the response header values and alarm contents depend on this.
		return this.code;
	}
	
}
