/*
 * Holds one evaluation outcome: the result XML text, the mode string and the topic type it was
 * produced under, each readable and replaceable through its getter and setter.
 */
package com.iflytek.api.evaluating;

import fenlalor.ChineseEvaluation;

public class EvaluatorResult {
       private String xml;
       private String mode;
    private ChineseEvaluation.TopicType topicType;

    /**
     * Stores the arguments as given, with no null checks, so any field may be null.
     */
    public EvaluatorResult(String xml, String mode, ChineseEvaluation.TopicType topicType) {
        this.xml = xml;
        this.mode = mode;
        this.topicType = topicType;
    }

    public String getMode() {
        return mode;
    }

    public ChineseEvaluation.TopicType getTopicType() {
        return topicType;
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

    public void setXml(String xml) {
        this.xml = xml;
    }
}
