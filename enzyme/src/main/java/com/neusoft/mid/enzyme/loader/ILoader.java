/*
 * Contract for a startup step that runs once and reports failure by throwing LoderException.
 */
package com.neusoft.mid.enzyme.loader;

public interface ILoader {
    //加载的情况.  目前是抛出异常.
    public void load() throws LoderException;
}
