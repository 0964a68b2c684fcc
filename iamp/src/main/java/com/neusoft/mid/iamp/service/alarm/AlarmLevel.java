/*
 * Alarm levels. Each prints as a digit string, from "0" for FATAL_TYPE to "3" for INFO_TYPE.
 */
package com.neusoft.mid.iamp.service.alarm;

public enum AlarmLevel {
    FATAL_TYPE("0"),
    ERROR_TYPE("1"),
    WARN_TYPE("2"),
    INFO_TYPE("3");

    private String value;

    AlarmLevel(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
