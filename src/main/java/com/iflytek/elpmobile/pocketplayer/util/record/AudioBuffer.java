/*
 * Serializable holder for one audio chunk, its size and a pause flag.
 */
package com.iflytek.elpmobile.pocketplayer.util.record;

import java.io.Serializable;

public class AudioBuffer implements Serializable {
    public String buffer;
    public long size;
    public boolean isOnPause;
}
