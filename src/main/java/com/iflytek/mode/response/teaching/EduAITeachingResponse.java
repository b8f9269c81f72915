/*
 * Wraps the homework structuring reply: code, desc and traceId strings around an
 * EduAITopicSegmentationData payload, each stored and returned as given.
 */
package com.iflytek.mode.response.teaching;

/**
 * 作业结构化接口响应类
 */
public class EduAITeachingResponse {
    /*http请求返回码*/
    private String code;
    private String desc;
    private EduAITopicSegmentationData data;
    private String traceId;

    public String getCode() {
        return code;
    }

    /**
     * Null until setData runs, so check it before reading the payload.
     */
    public EduAITopicSegmentationData getData() {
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

    public void setData(EduAITopicSegmentationData data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
