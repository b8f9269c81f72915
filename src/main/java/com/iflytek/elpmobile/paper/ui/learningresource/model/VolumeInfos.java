/*
 * Serializable holder for a volume query result: current and next date strings, a total count, and
 * a SecretPapersBean that wraps a list of VolumeInfo with its own count. All fields are read and
 * written through plain accessors.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;
import java.util.List;

public class VolumeInfos implements Serializable {
    private String curDate;
    private String nextDate;
    private SecretPapersBean secretPapers;
    private int totalNum;

    /**
     * Sets totalNum to 0 explicitly, the same value an int field already has by default.
     */
    public VolumeInfos() {
        totalNum = 0;
    }

    public String getCurDate() {
        return curDate;
    }

    public String getNextDate() {
        return nextDate;
    }

    public SecretPapersBean getSecretPapers() {
        return secretPapers;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public void setSecretPapers(SecretPapersBean secretPapers) {
        this.secretPapers = secretPapers;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * totalCount is stored apart from list and is never derived from list.size(), so the two can
     * differ. list stays null until setList is called.
     */
    public static class SecretPapersBean implements Serializable {

        private int totalCount;
        private List<VolumeInfo> list;

        public int getTotalCount() {
            return totalCount;
        }

        public List<VolumeInfo> getList() {
            return list;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setList(List<VolumeInfo> list) {
            this.list = list;
        }

    }
}
