/*
 * Serializable holder for a single integer result code.
 */
package com.iflytek.elpmobile.pocketplayer.util.record;

import java.io.Serializable;

public class AudioState implements Serializable {
    public int result;
}
