/*
 * Wraps a page-turning pen detection reply: code, desc and traceId strings around an
 * EduAIPageDetectData payload, all plain fields with accessors.
 */
package com.iflytek.mode.response.teaching;

/**
 * 翻页笔接口响应类
 */
public class EduAIPageDetectResponse {
    /*http请求返回码*/
    private String code;
    private String desc;
    private EduAIPageDetectData data;
    private String traceId;

    public String getCode() {
        return code;
    }

    /**
     * Null until setData runs; the object holds the payload reference it was given.
     */
    public EduAIPageDetectData getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(EduAIPageDetectData data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
