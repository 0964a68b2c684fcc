package com.neusoft.mid.iamp.service.alarm;

import com.neusoft.mid.iamp.logger.StatusCode;

/**
 * 告警模块声明接口
 */
public interface IAlarm {

    /**
     * 发出告警
     *
     * @param code      状态码
     * @param level     告警级别
     * @param type      告警类型
     * @param module    模块名称
     * @param content   告警内容
     */
    void send(StatusCode code, AlarmLevel level, AlarmType type, String module, String content);

}
