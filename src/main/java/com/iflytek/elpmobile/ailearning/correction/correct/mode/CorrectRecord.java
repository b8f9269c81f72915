/*
 * Serializable holder for a page of correction records: a finish value and a list of RecordInfo
 * entries, each with its ids, creation time, digest, word count and wrong count.
 */
package com.iflytek.elpmobile.ailearning.correction.correct.mode;

import java.io.Serializable;
import java.util.List;

public class CorrectRecord implements Serializable {

    public int finish;
    public List<RecordInfo> correctPage;

    public static class RecordInfo implements Serializable {
        public String createTime;
        public String digest;
        public String id;
        public String recordId;
        public int totalWords;
        public int wrongNum;
    }
}
