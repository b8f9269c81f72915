/*
 * Serializable record of study progress within one resource. It names the resource, a tag, the
 * press and the subject, carries a canReset flag, and holds the ChapterInfo list that feeds the
 * expandable tree. In that tree, each chapter expands into RouteResourceInfo children followed by
 * a footer.
 */
package com.iflytek.elpmobile.framework.ui.routestudy.modle;

import java.io.Serializable;
import java.util.List;

public class StudyProgressInfo implements Serializable {
    private String resourceId;
    private String tagCode;
    private String tagName;
    private String resourceName;
    private String pressCode;
    private String subjectCode;
    private String subjectName;
    /**
     * Defaults to false when never set. Only the flag is kept here; no reset logic lives in this
     * class.
     */
    private boolean canReset;
    /**
     * Null until setChapters is called. The getter hands out the stored list, so a caller that
     * changes it changes this object's chapters.
     */
    private List<ChapterInfo> chapters;


    public List<ChapterInfo> getChapters() {
        return chapters;
    }

    public String getPressCode() {
        return pressCode;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTagCode() {
        return tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isCanReset() {
        return canReset;
    }

    public void setCanReset(boolean canReset) {
        this.canReset = canReset;
    }

    public void setChapters(List<ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
