package com.neusoft.mid.iamp.api;

/**
 * Adds a start step to the base module lifecycle; the context is passed at start rather than at
 * init.
 */
public interface DataSourceModule extends BaseModule {

    /**
     * Startup the module.
     * @param context the parameter context {@link ModuleContext}
     * @return true - the module was started<br/>
     *         false - the module was not started<br/>
     */
    public boolean start(ModuleContext context);
    
}
