/*
 * Holds a homework combination response as code, desc and traceId strings plus an
 * EduAIHomeworkCombinationData payload, each stored and returned as is.
 */
package com.iflytek.mode.response.homework;

public class EduAIHomeWorkCombinationResponse {
    private String code;
    private EduAIHomeworkCombinationData data;
    private String desc;

    public String getCode() {
        return code;
    }

    public EduAIHomeworkCombinationData getData() {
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

    public void setData(EduAIHomeworkCombinationData data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Declared after the accessors that use it, which Java field order permits. Like the other
     * fields, it stays null until set.
     */
    private String traceId;


}
