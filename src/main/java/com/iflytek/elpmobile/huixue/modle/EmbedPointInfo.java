package com.iflytek.elpmobile.huixue.modle;

import java.io.Serializable;
import java.util.Map;

/**
 * One event point sent between processes as JSON: its module, its opCode and its params.
 */
public class EmbedPointInfo implements Serializable {
    private String module;
    private String opCode;
    private Map<String, String> params;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
