/*
 * Command payload holding an ext string, a type string and a cancel flag. Each field is read and
 * written through plain accessors without checks.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandMicCancelV2 extends KDKTBaseCommand {

    private String ext;
    private String type;
    /**
     * A primitive boolean, so isCancel() returns false until setCancel(true) is called.
     */
    private boolean isCancel;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

}
