/*
 * Response bean for an engine report, holding a code and a description as strings, with no trace
 * id field.
 */
package com.iflytek.mode.response.report;

public class EduAIEngineReportResponse {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
