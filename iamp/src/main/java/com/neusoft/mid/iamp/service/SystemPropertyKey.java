/*
 * Lists the keys for system properties. Its only key, CLASS_PATH, carries the name classpath.
 */
package com.neusoft.mid.iamp.service;

/**
 * 系统变量名枚举，主要指的是iamp的一些公共系统属性
 */
public enum SystemPropertyKey {

    CLASS_PATH("classpath");

    private String name;

    SystemPropertyKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // CLASS_PATH prints as key:classpath.
        return "key:" + name;
    }
}
