/*
 * Command payload with a public ext string and a list of paper/topic id pairs held in the nested
 * Question class.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.util.ArrayList;
import java.util.List;

public class KDKTCommandJoinObject extends  KDKTBaseCommand {
    public static class Question {
        public Question(String paperId, String topicId){
            this.paperId = paperId;
            this.topicId = topicId;
        }
        public String paperId;
        public String topicId;
    }
    public String ext;

    /**
     * Starts as an empty list, so callers can add Question entries without first checking for
     * null.
     */
    public List<Question> question = new ArrayList<>();
}
