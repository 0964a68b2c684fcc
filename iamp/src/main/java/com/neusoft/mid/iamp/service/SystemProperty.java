package com.neusoft.mid.iamp.service;

/**
 * 系统参数获取模块声明接口
 */
public interface SystemProperty {

    /**
     * 获取系统参数
     *
     * @param key   参数名
     * @return 参数值
     */
    String getProperty(SystemPropertyKey key);

}
