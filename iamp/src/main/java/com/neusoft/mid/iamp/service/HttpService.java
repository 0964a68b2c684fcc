package com.neusoft.mid.iamp.service;

import javax.servlet.http.HttpServlet;

/**
 * Http模块的服务声明接口，负责进行http访问的注册、注销
 */
public interface HttpService {

    /**
     * 追加一个Servlet
     *
     * @param servlet Servlet
     * @param alias   servlet名称
     *
     * @return 是否成功
     */
    boolean register(HttpServlet servlet, String alias);

    /**
     * 反注册servlet
     *
     * @param servlet Servlet
     * @return 是否成功
     */
    boolean unRegister(HttpServlet servlet);
}
