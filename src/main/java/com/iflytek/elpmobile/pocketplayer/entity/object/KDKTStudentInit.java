/*
 * Holds a student initialization response: the inherited error fields plus a Result listing one
 * AnswerStatus per topic. All fields are public and have no accessors.
 */
package com.iflytek.elpmobile.pocketplayer.entity.object;

import java.util.ArrayList;
import java.util.List;

public class KDKTStudentInit extends KDKTResultObject {
    public Result result;

    public static class Result {
        /**
         * A Result made by its constructor holds an empty list rather than null, so a loop over it
         * runs zero times.
         */
        public List<AnswerStatus> answerStatus = new ArrayList<>();

        public static class AnswerStatus {
            public String topicId;
            public int status;
            /**
             * minutes and totalTimes are boxed Long and may be null, unlike the int fields, which
             * default to 0.
             */
            public Long minutes;
            public int topicType;
            public int textType;
            public String openModel;
            public String weburl;
            public String pageType;
            public Long totalTimes;
            public int oralType; //语音朗读类型
            public String paperId; //点名试卷id
            public String serialNumber; //考号
        }
    }

}
