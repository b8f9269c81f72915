/*
 * Wraps a photo-preprocessing reply: code, desc and traceId strings plus an
 * EduAIPhotoPreprocessData payload, each stored and returned unchanged.
 */
package com.iflytek.mode.response.teaching;

/**
 * 拍照预处理响应类
 */
public class EduAIPhotoPreprocessResponse {

    /*http请求返回码*/
    private String code;
    private String desc;
    private EduAIPhotoPreprocessData data;
    private String traceId;

    /**
     * The code is kept as a String, so compare it as text rather than as a number.
     */
    public String getCode() {
        return code;
    }

    public EduAIPhotoPreprocessData getData() {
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

    public void setData(EduAIPhotoPreprocessData data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
