/*
 * Serializable value holder with a single int flag, isRightAudio, which starts at 1 before any
 * data is applied.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class AudioInfo implements Serializable {
    public int isRightAudio = 1;
}
