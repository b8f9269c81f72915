/*
 * Holds six string fields for a report request, each read and written through a plain getter and
 * setter with no checks, so any field stays null until set and nothing ties the fields together.
 */
package com.iflytek.mode.request.report;

public class EduAIEngineReportRequest {
    private String appId;
    private String category;
    private String data;
    private String subType;
    private String traceId;
    private String type;
    public String getAppId() {
        return appId;
    }

    public String getCategory() {
        return category;
    }

    public String getData() {
        return data;
    }

    public String getSubType() {
        return subType;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getType() {
        return type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Stores the value as given; the payload is one string, so any structure inside it is for the
     * caller to encode and decode.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
