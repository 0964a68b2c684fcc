package com.neusoft.mid.iamp.logger;

/**
 * 错误代码接口.<br>
 * 
 */
public interface StatusCode {

}
