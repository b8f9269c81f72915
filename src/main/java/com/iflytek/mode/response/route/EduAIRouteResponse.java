/*
 * Holds one route call's reply: a status code, a description, a trace id and a Data payload, each
 * set and read through plain accessors with no checks. Unset fields stay null, and toString prints
 * them in code, desc, traceId, data order.
 */
package com.iflytek.mode.response.route;

public class EduAIRouteResponse {
    /*http请求返回码*/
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

    /**
     * The printed label is RouteResponse rather than the class name, and any null field prints as
     * the text null.
     */
    @Override
    public String toString() {
        return "RouteResponse{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", traceId='" + traceId + '\'' +
                ", data=" + data +
                '}';
    }
}
