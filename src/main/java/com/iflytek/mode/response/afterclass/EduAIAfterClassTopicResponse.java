/*
 * Wraps the reply to a topic segmentation request with a text code, a description, a trace id and
 * the topic data payload, in the same shape as the correction response but with its own data type.
 */
package com.iflytek.mode.response.afterclass;

public class EduAIAfterClassTopicResponse {

    private String code;
    private EduAIAfterClassTopicData data;
    private String desc;
    /**
     * Stays null until setTraceId is called.
     */
    private String traceId;

    public String getCode() {
        return code;
    }

    public EduAIAfterClassTopicData getData() {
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

    public void setData(EduAIAfterClassTopicData data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
