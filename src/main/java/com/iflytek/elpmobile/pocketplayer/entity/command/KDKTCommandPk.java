/*
 * Command payload holding an ext string and a pkId string, each behind a plain getter and setter
 * and null until assigned.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandPk extends KDKTBaseCommand {

    private String ext;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    private String pkId;
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
