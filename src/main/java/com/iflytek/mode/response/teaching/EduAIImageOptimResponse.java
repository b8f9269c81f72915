/*
 * Wraps an image-optimisation reply: code, desc and traceId strings around an EduAIImageOptimData
 * payload, which is imported from the request package rather than this one.
 */
package com.iflytek.mode.response.teaching;

import com.iflytek.mode.request.teaching.EduAIImageOptimData;

/**
 * 图像优化接口响应类
 */
public class EduAIImageOptimResponse {
    /*http请求返回码*/
    private String code;
    private String desc;
    private EduAIImageOptimData data;
    private String traceId;

    public String getCode() {
        return code;
    }

    /**
     * Returns null when no payload was set, so check for null before reading its fields.
     */
    public EduAIImageOptimData getData() {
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

    public void setData(EduAIImageOptimData data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
