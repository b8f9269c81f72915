/*
 * Carries the result of a photo-based question search to the next step: the matching topic ids,
 * the photo URL, the search id, a similar-topic value and how the search was entered. The holder
 * is a plain Serializable with getters and setters and no logic of its own.
 */
package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;
import java.util.List;

public class ValidTopicIds implements Serializable {

    /**
     * The list is stored and returned as given, without a copy.
     */
    private List<String> validTopicIds;
    private String imgUrl;
    /**
     * Stored and returned as given; no method here checks or formats it.
     */
    private String searchId;
    private String similarTopic;
    /**
     * 拍照搜题的进入方式
     */
    private int qaEnterType;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getQaEnterType() {
        return qaEnterType;
    }
    
    public String getSearchId() {
        return searchId;
    }

    public String getSimilarTopic() {
        return similarTopic;
    }

    public List<String> getValidTopicIds() {
        return validTopicIds;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    
    public void setQaEnterType(int qaEnterType) {
        this.qaEnterType = qaEnterType;
    }
    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setSimilarTopic(String similarTopic) {
        this.similarTopic = similarTopic;
    }

    public void setValidTopicIds(List<String> validTopicIds) {
        this.validTopicIds = validTopicIds;
    }
}
