package com.neusoft.mid.iamp.service;

import com.neusoft.mid.iamp.service.group.Group;
import com.neusoft.mid.iamp.service.group.GroupChecker;
import com.neusoft.mid.iamp.service.group.InvalidDataException;
import com.neusoft.mid.iamp.service.group.ServiceStopException;
import com.neusoft.mid.iamp.service.group.ServiceTimeOutException;

/**
 * 逻辑分组，用于将一组相关联的事务分组，当组内所有事务都处理结束后，统一处理事务返回
 */
public interface GroupService {

    /**
     * 新建一个分组事务
     *
     * @throws ServiceStopException 如果当前分组管理器服务已经停止，将抛出异常
     */
    Group newTransaction() throws ServiceStopException;

    /**
     * 持续一段时间
     *
     * @param group    事务句柄
     * @param ms       分组持有的毫秒数
     * @throws ServiceTimeOutException 如果超时则会抛出本异常
     * @throws InvalidDataException    如果产生的数据无效则会抛出本异常
     */
    void holdon(Group group, long ms) throws ServiceTimeOutException, InvalidDataException;

    /**
     * 增加结果校验器
     *
     * @param group  事务句柄
     * @param checker 校验器
     */
    void attachChecker(Group group, GroupChecker checker);
}
