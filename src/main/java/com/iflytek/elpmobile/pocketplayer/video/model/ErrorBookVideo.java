/*
 * Serializable pair of ids marking one chosen wrong question.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

import java.io.Serializable;

/**
 * 用于选错题标记
 */

public class ErrorBookVideo implements Serializable{

    public String knowledgeId;
    public String exerciseId;
}
