/*
 * Serializable holder for two strings, a business data payload and a module name, with plain
 * getters and setters and no validation.
 */
package com.iflytek.elpmobile.ailearning.ui.floatview;

import java.io.Serializable;

public class BaseSendDataInfo implements Serializable {

    private String bizData;
    private String module;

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
