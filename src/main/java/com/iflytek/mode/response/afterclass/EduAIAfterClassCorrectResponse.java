/*
 * Wraps the reply to a correction request: a code and description string, a trace id and the data
 * payload. code is a String, so any status check compares text, and data stays null until setData
 * is called.
 */
package com.iflytek.mode.response.afterclass;

public class EduAIAfterClassCorrectResponse {

    private String code;
    private EduAIAfterClassCorrectRecognitionData data;
    private String desc;
    private String traceId;

    public String getCode() {
        return code;
    }

    public EduAIAfterClassCorrectRecognitionData getData() {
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

    public void setData(EduAIAfterClassCorrectRecognitionData data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
