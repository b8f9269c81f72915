/*
 * Holds, in three nested groups, the JSON key names the paper module reads: response envelope
 * keys, exam-level keys and per-subject keys.
 */
package com.iflytek.elpmobile.paper.utils;

public final class PaperJsonKeys {
    public static final class ApiResultKeys{
        public static final String resultKey = "result";
        public static final String errorInfoKey = "errorInfo";
        public static final String errorCodeKey = "errorCode";
    }

    /**
     * Read by ExamJsonUtils on exam objects; scoreKey is also what parseScore uses on subject
     * entries.
     */
    public static final class ExamKeys{
        public static final String signKey = "sign";
        public static final String isFinalKey = "isFinal";
        public static final String standardTotalScoreKey = "standardTotalScore";
        public static final String examNameKey = "examName";
        public static final String scoreKey = "score";
        public static final String subjectScoresKey = "subjectScores";
        public static final String examCreateDateTimeKey = "examCreateDateTime";
        public static final String examIdKey = "examId";
        public static final String examTypeKey = "examType";
        public static final String highestSubjectKey = "highestSubject";
        /**
         * The value stored under this key is read as a string and handed to Gson to build a
         * CustomForbidDTO.
         */
        public static final String customForbidKey = "customForbidDTO";
        public static final String threeOrXKey = "threeOrX";
        public static final String homeWorkKey = "homeWork";
        public static final String showHomeWorkAnalysisKey = "showHomeWorkAnalysis";
        public static final String showExportOfflineReportKey = "showExportOfflineReport";
        public static final String newTypeKey = "newType";
        public static final String hasExamReportKey = "hasExamReport";
        public static final String isSinglePublishKey = "isSinglePublish";
    }

    /**
     * Keys for each entry of the subjectScores array. scoreKey equals ExamKeys.scoreKey, so
     * changing one without the other would make subject and exam scores read different fields.
     */
    public static final class SubjectKeys{
        public static final String subjectCodeKey = "subjectCode";
        public static final String subjectNameKey = "subjectName";
        public static final String topicSetIdKey = "topicSetId";
        public static final String publishTimeKey = "publishTime";
        public static final String scoreKey = "score";
        public static final String complainKey = "complain";
    }
}
