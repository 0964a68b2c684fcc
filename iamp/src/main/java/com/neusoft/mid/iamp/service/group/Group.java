package com.neusoft.mid.iamp.service.group;

import com.neusoft.mid.iamp.api.RuntimeContext;

import java.util.List;

/**
 * A handle from GroupService.newTransaction; contexts appended here are what getResponses returns
 * to checkers.
 */
public interface Group {

    /**
     * 获取本分组中的所有事物结果
     *
     * @return 结果列表
     */
    List<RuntimeContext> getResponses();

    /**
     * 向分组事务中添加业务运行期
     *
     * @param context 业务运行期
     */
    void append(RuntimeContext context);
}
