/*
 * Serializable per-topic result: topic id, integer answer status and topic type.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

import java.io.Serializable;

public class TopicRes implements Serializable {
    public String topicId;
    public int answerStatus;
    public String topicType;
}
