/*
 * Serializable holder for one subject's group of topic packages, plus four strings copied from the
 * top level of the homework reply. BrushingModelUtils fills it and converts it back to JSON with
 * Gson, so the field names become the JSON keys of that text.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;

import java.io.Serializable;
import java.util.List;

public class HomeTopicPackageQuestion implements Serializable {

    /**
     * Null until set. When parseTopicPackageQuestions creates a group, this holds a new ArrayList
     * to which the packages are appended.
     */
    private List<CommonTopicPackage> topicPackages; //试卷包
    private String appHwCustomTag;
    /**
     * This name matches the key that parseTopicPackageQuestions reads from the reply.
     */
    private String homework_schma;
    private String answerRecordDetail;
    private String homeworkType;

    public String getAnswerRecordDetail() {
        return answerRecordDetail;
    }

    public String getAppHwCustomTag() {
        return appHwCustomTag;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public String getHomework_schma() {
        return homework_schma;
    }

    public List<CommonTopicPackage> getTopicPackages() {
        return topicPackages;
    }

    public void setAnswerRecordDetail(String answerRecordDetail) {
        this.answerRecordDetail = answerRecordDetail;
    }

    public void setAppHwCustomTag(String appHwCustomTag) {
        this.appHwCustomTag = appHwCustomTag;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public void setHomework_schma(String homework_schma) {
        this.homework_schma = homework_schma;
    }

    public void setTopicPackages(List<CommonTopicPackage> topicPackages) {
        this.topicPackages = topicPackages;
    }
}
