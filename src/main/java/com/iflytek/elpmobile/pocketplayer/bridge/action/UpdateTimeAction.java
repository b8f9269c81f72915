/*
 * Carries an early-termination flag together with total and current time values.
 */
package com.iflytek.elpmobile.pocketplayer.bridge.action;

import java.io.Serializable;

public final class UpdateTimeAction implements Serializable {
    public int isEarlyTermination;
    public long totalTime;
    public long curTime;
}
