/*
 * Carries code, desc and traceId strings plus a Data payload, each with a plain getter and setter
 * and no checks. Data has no import, so it resolves within this package.
 */
package com.iflytek.mode.response.guiji;

public class TrajectoryResponse {
    private String code;
    private Data data;
    private String desc;
    private String traceId;
    public String getCode(){ return this.code;}
    public Data getData(){ return this.data;}
    public String getDesc(){ return this.desc;}
    public String getTraceId(){ return this.traceId;}
    public void setCode(String code){ this.code = code;}
    public void setData(Data data){ this.data = data;}
    public void setDesc(String desc){ this.desc = desc;}
    public void setTraceId(String traceId){ this.traceId = traceId;}
}
