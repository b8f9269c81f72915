package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * Result of a credit (energy) request: success flag, task status and the credit granted.
 */
public class KDKTUserCredit implements Serializable {

    private boolean success;
    private int status;
    private int credit;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

}
