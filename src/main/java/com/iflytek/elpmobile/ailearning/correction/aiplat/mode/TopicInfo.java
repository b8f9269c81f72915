/*
 * Typed response listing same-topic matches, each with an id, a flag and a score string.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import java.io.Serializable;
import java.util.List;

public class TopicInfo extends BaseResponse<TopicInfo.Data> {

    public static class Data implements Serializable{
        public List<Topic> sameTopics;
    }


    public static class Topic implements Serializable {
        public String topicId;
        public boolean sameFlag;
        public String score;
    }

    /**
     * Counts every entry, including null ones and those whose sameFlag is false; returns zero when
     * data or the list is absent.
     */
    public int getSameTopicSize() {
        if(data != null && data.sameTopics != null) {
            return data.sameTopics.size();
        }
        return 0;
    }
}
