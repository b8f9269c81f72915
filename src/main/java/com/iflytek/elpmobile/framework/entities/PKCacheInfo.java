/*
 * Mutable holder for a PK id and a date string, both null until set.
 */
package com.iflytek.elpmobile.framework.entities;

public class PKCacheInfo {
    private String pkId;
    private String date;

    public String getDate() {
        return date;
    }

    public String getPkId() {
        return pkId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }
}
