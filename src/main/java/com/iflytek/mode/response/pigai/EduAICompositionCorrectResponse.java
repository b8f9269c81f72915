/*
 * Holds a reply with code, desc, traceId and type strings, while data and result are typed Object.
 * That leaves their structure entirely to whoever reads them.
 */
package com.iflytek.mode.response.pigai;

/**
 * 智阅--英语作文批改
 */
public class EduAICompositionCorrectResponse {
    private String code;
    /**
     * Both data and result are Object. Callers must test the runtime type with instanceof and cast
     * before reading fields, and nothing here fixes which of the two is filled.
     */
    private Object data;
    private String desc;
    private Object result;
    private String traceId;
    private String type;
    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public Object getResult() {
        return result;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
