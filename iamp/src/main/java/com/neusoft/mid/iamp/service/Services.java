/*
 * Names the program's services. Each constant holds a string name, and getName returns that name.
 */
package com.neusoft.mid.iamp.service;

public enum Services {
    /**
     * 数据池访问器
     */
    DATA_SOURCE("datasource"),
    /**
     * http通信
     */
    HTTP_SERVICE("http_service"),
    /**
     * 告警
     */
    IAMPALARM_SERVICE("iampAlarm"),
    /**
     * 系统变量
     */
    SYSTEM_PROPERTIES("System property"),
    /**
     * 数据源管理器
     */
    DATA_SYNCHRONIZED_COLLECTION("data_synchronized_collection");

    private String name;

    Services(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Services:" + name;
    }
}
