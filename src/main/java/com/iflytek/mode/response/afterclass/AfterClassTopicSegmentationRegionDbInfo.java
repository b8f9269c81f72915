/*
 * Holds the database match for a topic region: the subject id, its content text, images of the
 * question and of its answer as Base64 strings, and per-sub-question entries with answers and
 * analysis. subInfo has no initializer, so it is null until set, unlike the lists inside each sub
 * entry.
 */
package com.iflytek.mode.response.afterclass;

import java.util.List;

public class AfterClassTopicSegmentationRegionDbInfo {

    private String subjectImageBase64;
    /**
     * Answer image, kept apart from the question image in subjectImageBase64; both are Base64
     * text.
     */
    private String subjectAnsImageBase64;
    private String subjectId;
    private String content;
    private List<AfterClassTopicSegmentationRegionDbInfoSubInfo> subInfo;

    public String getContent() {
        return content;
    }

    public List<AfterClassTopicSegmentationRegionDbInfoSubInfo> getSubInfo() {
        return subInfo;
    }

    public String getSubjectAnsImageBase64() {
        return subjectAnsImageBase64;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectImageBase64() {
        return subjectImageBase64;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubInfo(List<AfterClassTopicSegmentationRegionDbInfoSubInfo> subInfo) {
        this.subInfo = subInfo;
    }

    public void setSubjectAnsImageBase64(String subjectAnsImageBase64) {
        this.subjectAnsImageBase64 = subjectAnsImageBase64;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectImageBase64(String subjectImageBase64) {
        this.subjectImageBase64 = subjectImageBase64;
    }
}
