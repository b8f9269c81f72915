/*
 * Response bean for a Chinese correction call. It holds a code, a description and a trace id as
 * plain strings, with no parsing or checks.
 */
package com.iflytek.mode.response.pigai;

public class ChineseCorrectionResponse {
    private String code;
    private String desc;
    private String traceId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
