/*
 * Links a speech entry to an interaction by id. The boxed Long and Boolean fields stay null when
 * absent, unlike primitives.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * 互动播报信息
 */

public class InteractSpeech implements Serializable {

    public Long             id;

    public String           interactId;

    public String           speechId;

    public Boolean          showSpeechText;

}
