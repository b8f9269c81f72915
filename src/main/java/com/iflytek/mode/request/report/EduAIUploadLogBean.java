/*
 * Pairs a data string with a request id through plain accessors; both start null and are stored as
 * given, with no validation.
 */
package com.iflytek.mode.request.report;

public class EduAIUploadLogBean {
    private String data;
    private String requestId;

    public String getData() {
        return data;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
