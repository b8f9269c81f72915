/*
 * Carries one streamed recite response: a type tag, raw ist and ise result strings, a vadScore and
 * optional word- and paragraph-level match results, on top of the traceId and isLast inherited
 * from BaseEduAIBean. EduAIReciteManager.onStreamResponse reads the type to decide which raw
 * string it hands to its score manager, then forwards the whole bean to the listener.
 */
package com.iflytek.api.grpc.recite;

import solnovia.Recipt;

import com.iflytek.api.base.bean.BaseEduAIBean;

import java.util.List;

public class EduAIReciteBean extends BaseEduAIBean {

    /**
     * EduAIReciteManager compares this with "ise" and "ist" through type.equals, so a bean
     * reaching it with a null type throws there.
     */
    private String type;
    private String istResult;
    private String iseResult;
    /**
     * Primitive float, so it reads 0.0 when the response never set it.
     */
    private float vadScore;

    private List<Recipt.WordInfo> matchWordResult;//句子匹配结果
    private Recipt.SeeInfo    matchResult;//段落匹配结果


    public String getIseResult() {
        return iseResult;
    }

    public String getIstResult() {
        return istResult;
    }

    public Recipt.SeeInfo getMatchResult() {
        return matchResult;
    }

    public List<Recipt.WordInfo> getMatchWordResult() {
        return matchWordResult;
    }

    public String getType() {
        return type;
    }

    public float getVadScore() {
        return vadScore;
    }

    public void setIseResult(String iseResult) {
        this.iseResult = iseResult;
    }

    public void setIstResult(String istResult) {
        this.istResult = istResult;
    }

    public void setMatchResult(Recipt.SeeInfo matchResult) {
        this.matchResult = matchResult;
    }

    public void setMatchWordResult(List<Recipt.WordInfo> matchWordResult) {
        this.matchWordResult = matchWordResult;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVadScore(float vadScore) {
        this.vadScore = vadScore;
    }

    @Override
    public String toString() {
        // matchWordResult and matchResult may be unset; a null one
        // is printed as "null" here. traceId and isLast come from BaseEduAIBean.
        return "EduAiReciteBean{" +
                "traceId='" + traceId + '\'' +
                ", type='" + type + '\'' +
                ", istResult='" + istResult + '\'' +
                ", iseResult='" + iseResult + '\'' +
                ", vadScore=" + vadScore +
                ", isLast=" + isLast +
                ", matchWordResult=" + matchWordResult +
                ", matchResult=" + matchResult +
                '}';
    }


}
