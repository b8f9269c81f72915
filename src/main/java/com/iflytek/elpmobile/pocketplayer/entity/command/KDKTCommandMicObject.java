/*
 * Command payload carrying an ext string and two independent flags, isConnection and isReject,
 * each behind a plain getter and setter. Nothing ties the two flags together, so both may be true
 * at once.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandMicObject extends KDKTBaseCommand {

    private String ext;

    public boolean isConnection() {
        return isConnection;
    }

    public void setConnection(boolean isConnection) {
        this.isConnection = isConnection;
    }

    /**
     * Defaults to false, as does isReject below, until the setters run.
     */
    private boolean isConnection;

    public boolean isReject() {
        return isReject;
    }

    public void setReject(boolean isReject) {
        this.isReject = isReject;
    }

    private boolean isReject;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
