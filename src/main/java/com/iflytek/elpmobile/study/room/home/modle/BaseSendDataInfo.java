/*
 * Serializable pair of a module name and a business-data string, each stored and returned
 * unchanged by its own setter and getter.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import java.io.Serializable;

public class BaseSendDataInfo implements Serializable {
    private String module;
    private String bizData;

    public String getBizData() {
        return bizData;
    }

    public String getModule() {
        return module;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
