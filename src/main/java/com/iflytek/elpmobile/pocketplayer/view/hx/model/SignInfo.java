/*
 * Serializable sign-in state: an id, a remaining-seconds count and a signed marker stored as an
 * int.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class SignInfo implements Serializable {

    private String signId;
    private int    remainSeconds;
    /**
     * signed is an int rather than a boolean; this class attaches no meaning to its values.
     */
    private int    signed;

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public String getSignId() {
        return signId;
    }

    public int getSigned() {
        return signed;
    }

    public void setRemainSeconds(int remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }
}
