package com.neusoft.mid.iamp.api;

/**
 * 希望业务处理或者Transform处理时使用,底层转发处理不适用.
 */
public interface Module extends BaseModule{

    /**
     * 模块执行主业务<br/>
     * 
     * 此模块可能会放到一定的线程池中并发执行,<br/>
     * 模块也可能是单例的,即所有流程中同一个模块只有一个实例共有使用.<br/>
     * 如果此模块占用较长的时间则可能影响整个系统的性能<br/>
     * 
     * @param rtx 运行时请求上下文
     * @throws ModuleException 如果业务执行失败则抛出 ModuleException
     */
    public void execute(RuntimeContext rtx,ModuleContext moduleContext)
    throws ModuleException;
    
}
