/*
 * Turns a JSON array string of exam results into a sorted list of TSubjectInfor, each holding a
 * sorted list of per-subject SSubjectInfor, and offers helpers to round and print scores.
 * parseExams reads each exam's fields and passes its subjectScores array, with the exam id and
 * name, to parseSubjectScores. It then derives the exam's publish time and score from the subjects
 * it got back. A parse failure is reported through the exception and logger aspects, using the
 * static part prepared at class load, and gives an empty list.
 */
package com.iflytek.elpmobile.study.utils;

import com.iflytek.elpmobile.framework.utils.JSONPUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.study.entities.SubjectsComparator;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.study.entities.TSubjectsComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;

public class ExamJsonUtils {
    /**
     * Set once by initHandlers during class initialization and read on every parse failure in
     * parseExams.
     */
    private static JoinPoint.StaticPart parseExamsHandler;

    static {
        initHandlers();
    }

    // Join point static part used when reporting the JSON parse exception
    private static void initHandlers() {
        Factory factory = new Factory("ExamJsonUtils.java", ExamJsonUtils.class);
        parseExamsHandler = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ExamJsonUtils", "org.json.JSONException", "e"), 28);
    }

    /**
     * A null object gives 0; otherwise the 'score' field is read with 0 passed as its default and
     * narrowed to float.
     */
    private static float parseScore(JSONObject jsonObject) {
        float score = 0f;
        if (jsonObject == null) {
            return score;
        }
        score = (float) JSONPUtils.getDoubleOrDefault(jsonObject, "score", 0);

        return score;
    }

    /**
     * Float sum used as the score of non-final exams; a null or empty list gives 0.
     */
    private static float sumScores(List<SSubjectInfor> ssubjectInfors) {
        float score = 0;
        if (ssubjectInfors == null || ssubjectInfors.isEmpty()) {
            return score;
        }

        for (SSubjectInfor ssi : ssubjectInfors) {
            score += ssi.getScore();
        }
        return score;
    }

    private static float parseTotalScore(JSONObject jsonObject) {
        float totalScore = 0f;
        if (jsonObject == null) {
            return totalScore;
        }
        totalScore = (float) JSONPUtils.getDoubleOrDefault(jsonObject, "score", 0);

        return totalScore;
    }

    /**
     * Returns the smallest nonzero publish time, skipping zeros because parseSubjectScores stores
     * 0 when publishTime is absent. Long.MAX_VALUE marks "none found" and is turned back into 0:
     * times [0, 1500, 1200] give 1200, while [0, 0] or an empty list give 0.
     */
    private static long getEarliestPublishTime(List<SSubjectInfor> subjects) {
        long earliest = Long.MAX_VALUE;
        if (subjects != null && subjects.size() > 0) {
            for (SSubjectInfor subject : subjects) {
                long subjectPublishTime = subject.getExamPublishTime();
                if (subjectPublishTime != 0
                        && subjectPublishTime < earliest) {
                    earliest = subjectPublishTime;
                }
            }
        }

        return earliest == Long.MAX_VALUE ? 0 : earliest;
    }

    /**
     * Rounds half-up at the given number of decimals; BigDecimal.valueOf works from the double's
     * shortest decimal string, so roundTo(2.45, 1) gives 2.5.
     */
    public static double roundTo(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * Shows one decimal place and drops ".0" for whole values: 89.96 rounds to 90.0, equals its
     * floor and prints "90", while 89.94 rounds to 89.9 and prints "89.9".
     */
    public static String formatScore(double value) {
        value = roundTo(value, 1);
        double floor = Math.floor(value);
        if (floor < value) {
            return String.valueOf(value);
        }

        return String.valueOf((int)floor);
    }

    /**
     * Copies the exam id and name onto every subject, then sorts with SubjectsComparator. A null
     * array gives an empty list, absent text fields become empty strings, and an absent
     * publishTime becomes 0, which getEarliestPublishTime later skips.
     */
    public static List<SSubjectInfor> parseSubjectScores(JSONArray jsonSubjectScoreArray, String examId, String examName) {
        List<SSubjectInfor> subjectScores = new ArrayList<>();
        if (jsonSubjectScoreArray == null) {
            return subjectScores;
        }

        for (int i = 0; i < jsonSubjectScoreArray.length(); i++) {
            JSONObject jsonSubject = JSONPUtils.getJsonObjectAt(jsonSubjectScoreArray, i);
            SSubjectInfor ssi = new SSubjectInfor();
            ssi.setScore(parseScore(jsonSubject));
            ssi.setSubjectCode(JSONPUtils.getStringOrDefault(jsonSubject, "subjectCode", ""));
            ssi.setSubjectName(JSONPUtils.getStringOrDefault(jsonSubject, "subjectName", ""));
            ssi.setTopicSetId(JSONPUtils.getStringOrDefault(jsonSubject, "topicSetId", ""));
            ssi.setExamPublishTime(JSONPUtils.getLongOrDefault(jsonSubject, "publishTime", 0L));
            ssi.setExamId(examId);
            ssi.setExamName(examName);
            subjectScores.add(ssi);
        }
        Collections.sort(subjectScores, new SubjectsComparator());

        return subjectScores;
    }

    public static List<TSubjectInfor> parseExams(String scoreData) {
        JSONArray arrayScores = null;
        try {
            arrayScores = new JSONArray(scoreData);
        } catch (JSONException exception) {
            // Reported to both aspects and printed; execution then falls through with arrayScores
            // still null, so the check below returns an empty list.
            JoinPoint joinPoint = Factory.makeJP(parseExamsHandler, null, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            exception.printStackTrace();
        }

        List<TSubjectInfor> tSubjectInfors = new ArrayList<>();
        if (arrayScores == null) {
            return tSubjectInfors;
        }

        for (int i = 0; i < arrayScores.length(); i++) {
            JSONObject jsonExamObj = JSONPUtils.getJsonObjectAt(arrayScores, i);
            TSubjectInfor tSubjectInfor = new TSubjectInfor();
            tSubjectInfor.setClassStudentsCount(JSONPUtils.getIntOrDefault(jsonExamObj, "classStudentsCount", 0));
            tSubjectInfor.setExamCreateDateTime(JSONPUtils.getLongOrDefault(jsonExamObj, "examCreateDateTime", 0L));
            tSubjectInfor.setExamId(JSONPUtils.getStringOrDefault(jsonExamObj, "examId", ""));
            tSubjectInfor.setExamName(JSONPUtils.getStringOrDefault(jsonExamObj, "examName", ""));
            tSubjectInfor.setFinal(JSONPUtils.getBooleanOrDefault(jsonExamObj, "isFinal", false));
            tSubjectInfor.setRank(JSONPUtils.getIntOrDefault(jsonExamObj, "rank", 0));
            tSubjectInfor.setHighestSubject(JSONPUtils.getStringOrDefault(jsonExamObj, "highestSubject", null));
            List<SSubjectInfor> subjectScores = parseSubjectScores(JSONPUtils.getJsonArray(jsonExamObj, "subjectScores"), tSubjectInfor.getExamId(), tSubjectInfor.getExamName());
            tSubjectInfor.setSubjectScores(subjectScores);
            // Must follow setSubjectScores, because the publish time is computed from the list
            // just stored.
            tSubjectInfor.setExamPublishTime(getEarliestPublishTime(tSubjectInfor.getSubjectScores()));
            // Final exams use the exam object's own 'score' field; others use the subject sum,
            // e.g. subjects 80.5 and 92 give 172.5.
            if (tSubjectInfor.isFinal()) {
                tSubjectInfor.setScore(parseTotalScore(jsonExamObj));
            } else {
                tSubjectInfor.setScore(sumScores(tSubjectInfor.getSubjectScores()));
            }

            tSubjectInfors.add(tSubjectInfor);
        }
        Collections.sort(tSubjectInfors, new TSubjectsComparator());

        return tSubjectInfors;
    }
}
