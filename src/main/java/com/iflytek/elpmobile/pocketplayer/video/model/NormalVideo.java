/*
 * Serializable type with no fields and only an empty public constructor.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

import java.io.Serializable;

public class NormalVideo implements Serializable{

    public NormalVideo() {
    }

}
