package com.neusoft.mid.iamp.service.alarm;

/**
 * 告警类型
 */
public enum AlarmType {
}
