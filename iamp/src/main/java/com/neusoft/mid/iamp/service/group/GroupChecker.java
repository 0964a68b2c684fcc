package com.neusoft.mid.iamp.service.group;

/**
 * Runs on a group after it is held; throwing means its results cannot be trusted.
 */
public interface GroupChecker {

    /**
     * 通过分组后调用校验器
     *
     * @param group 事物分组
     * @return 是否校验通过
     * @throws InvalidDataException 数据无效，校验终止，results事物的数据不可信，其状态流转需要被单独处理
     */
    boolean check(Group group) throws InvalidDataException;
}
