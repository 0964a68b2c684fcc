package com.neusoft.mid.grains.modules.http;

import com.neusoft.mid.iamp.service.alarm.AlarmLevel;

import java.util.regex.Pattern;

/**
 * @description HTTP发送组件常量定义
 */
public interface HttpModuleConstant {
	
    /**
     * 状态码的HTTP头名
     */
    public static final String GRAINS_HTTP_CODE = "grains-http-code";

    /**
     * 版本
     */
    public static final String GRAINS_HTTP_VERSION = "grains-http-version";
    
    /**
     * Router名
     */
    public static final String GRAINS_HTTP_ROUTER = "grains-http-router";
	
    /**
     * 告警信息中键值
     */
    public static final String KEY_ALARM_CONTENT = "Content";
     
    /**
     * 告警信息中键值
     */
    public static final String KEY_ALARM_ERRORCODE = "StatusCode";
    
    /**
     * 告警信息中键值
     */
    public static final String KEY_ALARM_TITLE = "Title";
    
    /**
     * 告警信息中键值
     */
    public static final String KEY_ALARM_LEVEL = "AlarmLevel";

    /**
     * 告警级别--发生故障程序管理器调度时使用
     */
    public static final AlarmLevel ALARM_LEVEL_ERROR_TYPE = AlarmLevel.ERROR_TYPE;
	
    /**
     * 配置url的最小长度
     */
    public static final int URL_MIN_LEN = 1;
    
    /**
     * 配置url的最大长度
     */
    public static final int URL_MAX_LEN = 256;
    
    /**
	 * URL的校验正则表达式
	 */
	public static final String URL_REG_PATTERN = "(^(http|https):\\/\\/\\$\\{[.#_0-9a-zA-Z]+\\}:\\$\\{[.#_0-9a-zA-Z]+\\}(\\/\\$\\{[.#_0-9a-zA-Z]+\\}+)*$)|(^(http|https):\\/\\/[.#_0-9a-zA-Z]+:[.#_0-9a-zA-Z]+(\\/[.#_0-9a-zA-Z]+)*$)";
	
    /**
     * 模块内的失败类型错误--发生故障程序管理器调度时使用
     */
    public static final String FAILURE = "failure";

    /**
     * 模块内的HTTP失败类型错误--发生故障程序管理器调度时使用
     */
    public static final String HTTP_FAILURE = "httpFailure";
    
    /**
     * 模块内的逻辑失败类型错误--发生故障程序管理器调度时使用
     */
    public static final String LOGIC_FAILURE = "logicFailure";

    /**
     * 模块内的必选过滤key非法错误--发生故障程序管理器调度时使用
     */
    public static final String MUST_FILTER_KEYS_FAILURE = "mustfilterKeyFailure";
    
    /**
     * HTTPClient的请求超时时间
     */
    public static final int TIME_OUT = 1000;
    
    /**
     * HTTPClient的获取响应超时时间
     */
    public static final int HTTP_POST_SO_TIMEOUT = 6000;

    /**
     * URL的配置属性Key
     */
    public static final String PROPERTY_URL = "url";
    
    /**
     * 告警信息内容---HTTP发送错误
     */
    public static final String ALARM_TITLE_HTTP_SEND = "HTTP发送组件异常";

    /**
     * 转发键值的配置属性Key
     */
    public static final String KEY_FILTER_KEYS = "filterKeys";

    /**
     * 必选转发键值的配置属性Key
     */
    public static final String KEY_MUST_FILTER_KEYS = "mustFilterKeys";
    
    /**
     * 配置转发键值的最小长度
     */
    public static final int FILTER_KEYS_MIN_LEN = 3;

    /**
     * 配置转发键值的最大长度
     */
    public static final int FILTER_KEYS_MAX_LEN = 1024;
	
    /**
     * 必选转发过滤Key的校验正则表达式
     */
    public static final Pattern PATTERN_MUST_FILTER_KEYS = Pattern.compile("^([\\w]\\|?)+$"); 
    
    /**
     * 必选和非必选转发过滤的校验正则表达式
     */
    public static final Pattern PATTERN_FILTER_KEYS      = Pattern.compile("^(([\\w]\\|?)|)+$"); 
    
    /**
     * 最大状态码
     */
    public static final int CODE_MAX_LEN = 300;
    
    /**
     * 最小状态码
     */
    public static final int CODE_MIN_LEN = 200;
   
}
