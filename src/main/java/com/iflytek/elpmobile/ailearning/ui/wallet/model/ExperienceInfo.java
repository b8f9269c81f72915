package com.iflytek.elpmobile.ailearning.ui.wallet.model;

import java.io.Serializable;

/**
 * Experience entry of the wallet, filled from the album list response by Gson.
 */
public class ExperienceInfo implements Serializable {

    private long endTime;

    public long getEndTime() {
        return endTime;
    }
}
