/*
 * Response bean holding only a code and a trace id; unlike ChineseCorrectionResponse, it has no
 * desc field.
 */
package com.iflytek.mode.response.pigai;

public class CorrectiongResponse {
    private String code;
    private String traceId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
