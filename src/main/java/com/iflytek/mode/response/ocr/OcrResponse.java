/*
 * Holds an OCR reply's code, desc and traceId strings plus a payload typed Data. Because Data is
 * not imported, the name resolves to a Data class in this same package, not the pigai one.
 */
package com.iflytek.mode.response.ocr;

public class OcrResponse {

    private String code;
    private Data data;
    private String desc;
    private String traceId;

    public String getCode() {
        return code;
    }

    public Data getData() {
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

    public void setData(Data data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

}
