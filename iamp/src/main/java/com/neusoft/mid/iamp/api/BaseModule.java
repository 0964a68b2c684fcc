package com.neusoft.mid.iamp.api;

import com.neusoft.mid.iamp.service.Services;

import java.util.Map;

/**
 * 模块需要实现此接口
 */
public interface BaseModule {

    /**
     * 返回模块的id.
     * 
     * @return 必须是全局唯一的字符串.
     */
    public String getModuleId();
    
    /**
     * 模块初始化<br/>
     * 模块初始化时不能占用太长的时间<br/>
     * 模块初始化
     * @param serviceMap 服务列表
     * @param prop 相关属性
     * @return 初始化是否成功
     */
    public boolean init(Map<Services,Object> serviceMap,ModuleProperty prop);
    
    /**
     * 模块停止<br/>
     * 模块停止时不能占用太长的时间<br/>
     * 模块停止时用于释放模块占用资源
     */
    public boolean stop();
    
    /**
     * 回滚,用于业务回滚使用
     * @param rtx 运行时请求上下文
     */
    public void rollBack(RuntimeContext rtx);
    
    /**
     * 相关参数发生了变化
     * @param prop 相关属性
     */
    public boolean propertyChanged(ModuleProperty prop);
    
}
