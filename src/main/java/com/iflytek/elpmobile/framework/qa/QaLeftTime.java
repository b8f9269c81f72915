/*
 * Serializable holder of count and queue data for a subject and level. showCount is a boolean read
 * through isShowCount; the other numbers are ints that read 0 when unset.
 */
package com.iflytek.elpmobile.framework.qa;

import java.io.Serializable;

public class QaLeftTime implements Serializable {
    private int aqCount;
    private String level;
    private int queueFirst;
    private boolean showCount;
    private String subjectCode;

    public int getAqCount() {
        return aqCount;
    }

    public String getLevel() {
        return level;
    }

    public int getQueueFirst() {
        return queueFirst;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public void setAqCount(int aqCount) {
        this.aqCount = aqCount;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setQueueFirst(int queueFirst) {
        this.queueFirst = queueFirst;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }
}
