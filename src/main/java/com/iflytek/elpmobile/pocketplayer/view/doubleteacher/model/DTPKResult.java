/*
 * Holds a PK outcome: an int status, the competing classes, and a credit value. No status value
 * has a meaning fixed in this class.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;
import java.util.List;

public class DTPKResult implements Serializable {

    private int                   status    ;
    /**
     * Contains one entry per class, in whatever order the setter received. Nothing here sorts the
     * entries by score.
     */
    private List<DTPKClassInfo>   clazzList ;
    private int                   credit    ;   // pk积分

    public int getStatus() {
        return status;
    }

    public List<DTPKClassInfo> getClazzList() {
        return clazzList;
    }

    public int getCredit() {
        return credit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setClazzList(List<DTPKClassInfo> clazzList) {
        this.clazzList = clazzList;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }
}
