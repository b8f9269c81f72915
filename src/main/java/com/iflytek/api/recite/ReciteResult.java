/*
 * Holds one result delivered by the recite service: the raw iseResult and istResult strings, a
 * SeeInfo match result, a list of WordInfo matches, a trace id, a type and a vadScore, all read
 * and written through plain getters and setters.
 */
package com.iflytek.api.recite;

import solnovia.Recipt;

import com.iflytek.utils.BaseUtils;

import java.util.List;

public class ReciteResult {


    public String getIseResult() {
        return iseResult;
    }

    public void setIseResult(String iseResult) {
        this.iseResult = iseResult;
    }

    public String getIstResult() {
        return istResult;
    }

    public void setIstResult(String istResult) {
        this.istResult = istResult;
    }

    public Recipt.SeeInfo getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(Recipt.SeeInfo matchResult) {
        this.matchResult = matchResult;
    }

    public List<Recipt.WordInfo> getMatchWordResult() {
        return matchWordResult;
    }

    public void setMatchWordResult(List<Recipt.WordInfo> matchWordResult) {
        this.matchWordResult = matchWordResult;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Unlike the other getters, this passes the stored value through BaseUtils.getString instead
     * of returning the field directly.
     */
    public String getType() {
        return BaseUtils.getString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getVadScore() {
        return vadScore;
    }

    public void setVadScore(float vadScore) {
        this.vadScore = vadScore;
    }

    private String iseResult;
    private String istResult;

    //对错接口返回
    private Recipt.SeeInfo matchResult;
    //词接口返回
    private List<Recipt.WordInfo> matchWordResult;

    private String traceId;

    private String type;
    /**
     * Stays 0 until setVadScore is called, because a primitive float field defaults to zero.
     */
    private float vadScore;
}
