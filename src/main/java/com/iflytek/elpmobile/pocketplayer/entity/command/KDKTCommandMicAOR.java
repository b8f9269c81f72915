/*
 * Command payload pairing an ext string with an allow flag, each exposed through a simple getter
 * and setter.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandMicAOR extends KDKTBaseCommand {

    private String ext;

    public boolean isAllow() {
        return isAllow;
    }

    public void setAllow(boolean isAllow) {
        this.isAllow = isAllow;
    }

    /**
     * A primitive boolean, so it reads false until setAllow is called.
     */
    private boolean isAllow;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
