/*
 * Pairs a display label with an alert interval in milliseconds, for example 30 minutes as
 * 1,800,000.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.mode;

import java.io.Serializable;

public class ProtectEyeTimeInfo implements Serializable {
    public String timeName;
    public long time;

    public ProtectEyeTimeInfo(String name, long time) {
        this.timeName = name;
        this.time = time;

    }
}
