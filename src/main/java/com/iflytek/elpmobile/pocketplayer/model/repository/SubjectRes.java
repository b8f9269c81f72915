/*
 * Serializable wrapper holding a subject's list of topic results.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

import java.io.Serializable;
import java.util.List;

public class SubjectRes implements Serializable {
    public List<TopicRes> topicList;
}
