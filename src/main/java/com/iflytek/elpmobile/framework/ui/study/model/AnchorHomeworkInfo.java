/*
 * Serializable holder for a batch of anchor topics and the fields that describe it. It has only
 * plain getters and setters; topicList carries the AnchorTopicBean entries.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;
import java.util.List;

public class AnchorHomeworkInfo implements Serializable {
    /**
     * Public constants for callers; this class stores adapteType as given and never checks it
     * against them.
     */
    public static final String LEARN = "learn";
    public static final String ANCHOR = "anchor";
    private String adapteType;
    private boolean isEnd;
    private int learnTopicType;
    private String sourceTopicId;
    private List<AnchorTopicBean> topicList;
    private int topicType;

    public String getAdapteType() {
        return adapteType;
    }

    public int getLearnTopicType() {
        return learnTopicType;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    /**
     * Returns the stored list itself, null until setTopicList is called, so changes made through
     * it change this object. Under Java serialization the list and each element must be
     * serializable.
     */
    public List<AnchorTopicBean> getTopicList() {
        return topicList;
    }

    public int getTopicType() {
        return topicType;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setAdapteType(String adapteType) {
        this.adapteType = adapteType;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setLearnTopicType(int learnTopicType) {
        this.learnTopicType = learnTopicType;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public void setTopicList(List<AnchorTopicBean> topicList) {
        this.topicList = topicList;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }
}
