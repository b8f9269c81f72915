/*
 * Gathers the inputs for a page cut request: a Base object, an image as a URL or a Base64 string,
 * a subject code, a segmentation type, a list of topic types, an optional page description and an
 * output format switch. The class only stores values and checks neither that an image is present
 * nor that the two image fields agree.
 */
package com.iflytek.mode.request.teaching;

import com.iflytek.mode.request.Base;

import java.util.ArrayList;
import java.util.List;

public class EduAIPageCutRequest {
    private Base base;
    private String imageUrl;
    private String imageBase64;
    private String subjectCode;
    private String segmentationType;
    /**
     * Starts as an empty list, so callers can add through getTopicTypeList() directly unless
     * setTopicTypeList has replaced it, possibly with null.
     */
    private List<String> topicTypeList = new ArrayList<>();
    private EduAIPageInfo pageInfo;
    /**
     * Defaults to false; its getter uses the boolean is-prefix form.
     */
    private boolean outputFormatNew = false;
    public Base getBase() {
        return base;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public EduAIPageInfo getPageInfo() {
        return pageInfo;
    }

    public String getSegmentationType() {
        return segmentationType;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public List<String> getTopicTypeList() {
        return topicTypeList;
    }

    public boolean isOutputFormatNew() {
        return outputFormatNew;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOutputFormatNew(boolean outputFormatNew) {
        this.outputFormatNew = outputFormatNew;
    }

    public void setPageInfo(EduAIPageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSegmentationType(String segmentationType) {
        this.segmentationType = segmentationType;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setTopicTypeList(List<String> topicTypeList) {
        this.topicTypeList = topicTypeList;
    }


}
