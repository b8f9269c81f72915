/*
 * One key and value parameter. The value is an untyped Object, so readers must cast it to the type
 * the key implies.
 */
package com.iflytek.elpmobile.study.room.home.modle;

/**
 * 启动外部页面时带上的一个参数。
 */
public class ParamsInfo {

    private String key;
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
