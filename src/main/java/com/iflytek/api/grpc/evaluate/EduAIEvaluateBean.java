/*
 * Holds one Chinese evaluation result: the mode, topic type, user model and XML, plus the traceId
 * and isLast fields it inherits from BaseEduAIBean.
 */
package com.iflytek.api.grpc.evaluate;

import fenlalor.ChineseEvaluation;

import com.iflytek.api.base.bean.BaseEduAIBean;

public class EduAIEvaluateBean extends BaseEduAIBean {
    private String mode;
    /**
     * Unlike the other fields, this is typed with the ChineseEvaluation.TopicType enum rather than
     * a string.
     */
    private ChineseEvaluation.TopicType topicType;
    private String userModel;
    private String xml;

    public String getMode() {
        return mode;
    }

    public ChineseEvaluation.TopicType getTopicType() {
        return topicType;
    }

    public String getUserModel() {
        return userModel;
    }

    public String getXml() {
        return xml;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTopicType(ChineseEvaluation.TopicType topicType) {
        this.topicType = topicType;
    }

    public void setUserModel(String userModel) {
        this.userModel = userModel;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    @Override
    public String toString() {
        // Prints mode, topic type, traceId and isLast, but leaves out userModel and xml.
        return "EduAIEvaluateBean{" +
                "mode='" + mode + '\'' +
                ", topicType=" + topicType +
                ", traceId='" + traceId + '\'' +
                ", isLast=" + isLast +
                '}';
    }
}
