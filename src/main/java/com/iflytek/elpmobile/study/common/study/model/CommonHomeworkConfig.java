/*
 * Carries one tag as a serializable bean, a value, a display name and an on/off flag, each set and
 * read directly with no checks or defaults beyond Java's null and false.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

public class CommonHomeworkConfig implements Serializable {

    private String tagValue;
    private String tagName;
    private boolean tagFlag;

    public String getTagValue() {
        return tagValue;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isTagFlag() {
        return tagFlag;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagFlag(boolean tagFlag) {
        this.tagFlag = tagFlag;
    }
}
