/*
 * Serializable holder for two counters, vouchers and experiences, each a plain int set and read
 * through getters and setters with no checks; both start at 0.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.model;

import java.io.Serializable;

/**
 * 功能：卡券数量<br/>
 */

public class TicketsCountInfo implements Serializable{

    private int vouchers;
    private int experiences;

    public int getExperiences() {
        return experiences;
    }

    public int getVouchers() {
        return vouchers;
    }

    public void setExperiences(int experiences) {
        this.experiences = experiences;
    }

    public void setVouchers(int vouchers) {
        this.vouchers = vouchers;
    }

}
