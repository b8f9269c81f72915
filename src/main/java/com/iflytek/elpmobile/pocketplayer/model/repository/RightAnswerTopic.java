/*
 * Answered-exercise entry whose string status RepositoryInfo parses into an int.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

import java.io.Serializable;

public class RightAnswerTopic implements Serializable {
    public String exerciseId;
    public String answerStatus;
}
