/*
 * Turns exam JSON strings from the server into WholeExamInfo, SingleSubjectExamInfo and
 * HistoryExamInfos beans, and formats scores for display. parseWholeExamInfo and parseExamInfo
 * each read one exam object and hand its subjectScores array to parseSubjectScores. They then take
 * the exam's publish time from its subjects, and its score either from the exam's own field (final
 * exams) or from the sum of the subject scores. parseHistoryExamInfos reads a paged list of exam
 * summaries. A JSONException in any parser is reported through join points built once in the
 * static initializer, and the parser then carries on with defaults instead of rethrowing.
 */
package com.iflytek.elpmobile.paper.utils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.JSONPUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamJsonUtils {
    // Join points of the JSONException handlers
    private static JoinPoint.StaticPart listParseFailPoint;
    /**
     * The catch clause of parseWholeExamInfo uses this one, and listParseFailPoint above belongs
     * to parseExamInfo. The static initializer assigns all three before any parser can run.
     */
    private static JoinPoint.StaticPart wholeExamParseFailPoint;
    /**
     * Used by the catch clause of parseHistoryExamInfos.
     */
    private static JoinPoint.StaticPart historyParseFailPoint;

    /**
     * 四舍五入函数，保留double型数字的固定精度 精度从1位小数开始
     *
     * @param doubleNumber 需要四舍五入的原数字
     * @param decimals     需要保留的小数位数
     * @return 四舍五入后的数字
     */
    public static double roundTo(double doubleNumber, int decimals) {
        // 通过将double型数字变成BigDecimal来实现四舍五入操作
        BigDecimal bigDecimal = BigDecimal.valueOf(doubleNumber);
        // 设置保留小数位数 ROUND_HALF_UP代表四舍五入
        bigDecimal = bigDecimal.setScale(decimals, BigDecimal.ROUND_HALF_UP);
        // BigDecimal.valueOf goes through the double's shortest decimal string, so roundTo(2.675,
        // 2) sees 2.675 and gives 2.68. Half-up means roundTo(2.45, 1) gives 2.5.
        return bigDecimal.doubleValue();
    }

    /**
     * 对得分进行格式化，若得分全部为整数，则不保留小数位 否则保留一位小数
     *
     * @param score: 需要格式化的原始得分
     * @return 格式化后的得分
     */
    public static String formatScore(double score) {
        // Rounding to one decimal first makes near-whole values collapse: 89.96 becomes 90.0 and
        // prints as "90", while 89.94 becomes 89.9 and prints as "89.9".
        double scoreRoundTo = roundTo(score, 1);
        double scoreFloor = Math.floor(scoreRoundTo);
        // Any fractional part left after rounding keeps the one-decimal form. Negatives behave the
        // same way: -3.5 floors to -4, so it prints "-3.5".
        if (scoreFloor < scoreRoundTo) {
            return String.valueOf(scoreRoundTo);
        } else {
            // The int cast removes the ".0" that String.valueOf would print for a double.
            return String.valueOf((int) scoreFloor);
        }
    }

    /**
     * Final exams carry their total in the exam object's score field. A null object yields 0, and
     * 0 is also the default handed to the helper.
     */
    private static float parseFinalScore(JSONObject examInfo) {
        if (examInfo == null) {
            return 0f;
        }
        double score;
        score = JSONPUtils.getDoubleOrDefault(examInfo, PaperJsonKeys.ExamKeys.scoreKey, 0);
        return (float) score;
    }

    /**
     * Full score of a final exam, read only by parseExamInfo; a null object gives 0.
     */
    private static float parseStandardTotalScore(JSONObject examInfo) {
        if (examInfo == null) {
            return 0f;
        }
        double score;
        score = JSONPUtils.getDoubleOrDefault(examInfo, PaperJsonKeys.ExamKeys.standardTotalScoreKey, 0);
        return (float) score;
    }

    /**
     * Reads a subject entry's score through ExamKeys.scoreKey, which holds the same "score" string
     * as SubjectKeys.scoreKey; a null entry gives 0.
     */
    private static float parseScore(JSONObject singleSubjectExamInfo) {
        if (singleSubjectExamInfo == null) {
            return 0f;
        }
        double score = 0.0f;
        score = JSONPUtils.getDoubleOrDefault(singleSubjectExamInfo, PaperJsonKeys.ExamKeys.scoreKey, 0);
        return (float) score;
    }

    /**
     * Adds up the subject scores as floats. A null or empty list gives 0.
     */
    private static float sumScores(List<SingleSubjectExamInfo> singleSubjectExamInfos) {
        float res = 0;
        if (singleSubjectExamInfos != null && !singleSubjectExamInfos.isEmpty()) {
            for (SingleSubjectExamInfo singleSubjectExamInfo : singleSubjectExamInfos) {
                res = res + singleSubjectExamInfo.getScore();
            }
        }
        return res;
    }

    /**
     * Sums getScore over the subjects. parseExamInfo uses it for the full score of non-final
     * exams, with 0 for a null or empty list.
     */
    private static float sumSubjectScores(List<SingleSubjectExamInfo> singleSubjectExamInfos) {
        float res = 0;
        if (singleSubjectExamInfos != null && !singleSubjectExamInfos.isEmpty()) {
            for (SingleSubjectExamInfo singleSubjectExamInfo : singleSubjectExamInfos) {
                res = res + singleSubjectExamInfo.getScore();
            }
        }
        return res;
    }

    /**
     * Finds the smallest nonzero publish time among the subjects and treats 0 as unpublished, so
     * times [0, 1500, 1200] give 1200.
     */
    private static long earliestPublishTime(List<SingleSubjectExamInfo> singleSubjectExamInfos) {
        long res = Long.MAX_VALUE;
        if (singleSubjectExamInfos != null && singleSubjectExamInfos.size() > 0) {
            for (SingleSubjectExamInfo singleSubjectExamInfo : singleSubjectExamInfos) {
                if (singleSubjectExamInfo.getExamPublishTime() == 0) {
                    continue;
                }
                if (singleSubjectExamInfo.getExamPublishTime() < res) {
                    res = singleSubjectExamInfo.getExamPublishTime();
                }
            }
        }

        // Long.MAX_VALUE is only a sentinel. When the list was empty or every time was 0, it is
        // mapped back to 0.
        return (res != Long.MAX_VALUE) ? res : 0;
    }


    /**
     * Builds one SingleSubjectExamInfo per array element and stamps each with the caller's exam id
     * and name. A null array gives a new empty list.
     */
    public static List<SingleSubjectExamInfo> parseSubjectScores(JSONArray jsonArray, String firstExamId, String firstExamName, String highestSubject) {

        List<SingleSubjectExamInfo> res = new ArrayList<>();
        if (jsonArray == null) {
            return res;
        }

        SingleSubjectExamInfo singleSubjectExamInfo;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JSONPUtils.getJsonObjectAt(jsonArray, i);
            singleSubjectExamInfo = new SingleSubjectExamInfo();
            singleSubjectExamInfo.setSubjectCode(JSONPUtils.getStringOrDefault(jsonObject, PaperJsonKeys.SubjectKeys.subjectCodeKey, ""));
            singleSubjectExamInfo.setSubjectName(JSONPUtils.getStringOrDefault(jsonObject, PaperJsonKeys.SubjectKeys.subjectNameKey, ""));
            singleSubjectExamInfo.setTopicSetId(JSONPUtils.getStringOrDefault(jsonObject, PaperJsonKeys.SubjectKeys.topicSetIdKey, ""));
            singleSubjectExamInfo.setExamPublishTime(JSONPUtils.getLongOrDefault(jsonObject, PaperJsonKeys.SubjectKeys.publishTimeKey, 0));
            singleSubjectExamInfo.setScore(parseScore(jsonObject));
            singleSubjectExamInfo.setBeSubSubject(JSONPUtils.getBooleanOrDefault(jsonObject, "beSubSubject", false));
            singleSubjectExamInfo.setExamId(firstExamId);
            singleSubjectExamInfo.setExamName(firstExamName);
            singleSubjectExamInfo.setComplain(JSONPUtils.getBooleanOrDefault(jsonObject, PaperJsonKeys.SubjectKeys.complainKey, false));
            res.add(singleSubjectExamInfo);
        }

        // VIP users get the order of SingleSubjectExamInfoComparator. Everyone else gets
        // SubjectScoreComparator keyed on highestSubject. Collections.sort is stable, so subjects
        // with equal keys keep the server's order.
        if (UserConfig.getInstance().getVipInfo().isVIP()){
            Collections.sort(res, new SingleSubjectExamInfoComparator());
        }else{
            Collections.sort(res, new SubjectScoreComparator(highestSubject));
        }
        return res;
    }

    /**
     * Accepts either an object that wraps the exam under "examInfo" or the exam object itself. On
     * a parse error the object becomes null, and the getters below receive null.
     */
    public static WholeExamInfo parseWholeExamInfo(String wholeExamJSON) {
        JSONObject jsonExamObj = null;
        try {
            jsonExamObj = new JSONObject(wholeExamJSON);
            if (jsonExamObj.has("examInfo")) {
                jsonExamObj = jsonExamObj.getJSONObject("examInfo");
            }
        } catch (JSONException e) {
            JoinPoint joinPoint = Factory.makeJP(wholeExamParseFailPoint, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            jsonExamObj = null;
        }


        WholeExamInfo wholeExamInfo = new WholeExamInfo();
        wholeExamInfo.setExamCreateDateTime(JSONPUtils.getLongOrDefault(jsonExamObj, "examCreateDateTime", 0));
        wholeExamInfo.setExamId(JSONPUtils.getStringOrDefault(jsonExamObj, "examId", ""));
        wholeExamInfo.setExamName(JSONPUtils.getStringOrDefault(jsonExamObj, "examName", ""));
        wholeExamInfo.setExamType(JSONPUtils.getStringOrDefault(jsonExamObj, "examType", ""));
        wholeExamInfo.setFinal(JSONPUtils.getBooleanOrDefault(jsonExamObj, "isFinal", false));
        // Exam id, name and highest subject must be set before parseSubjectScores, because it
        // reads them back through the getters to stamp and sort the subjects.
        wholeExamInfo.setHighestSubject(JSONPUtils.getStringOrDefault(jsonExamObj, "highestSubject", null));

        // A missing "sign" counts as signed.
        wholeExamInfo.setSinged(JSONPUtils.getBooleanOrDefault(jsonExamObj, "sign", true));

        JSONArray subjectScoresArray = JSONPUtils.getJsonArray(jsonExamObj, "subjectScores");
        wholeExamInfo.setSubjectScores(parseSubjectScores(subjectScoresArray, wholeExamInfo.getExamId(), wholeExamInfo.getExamName(), wholeExamInfo.getHighestSubject()));
        // Depends on the subject list just set; an exam whose subjects all lack publish times gets
        // 0.
        wholeExamInfo.setExamPublishTime(earliestPublishTime(wholeExamInfo.getSubjectScores()));

        wholeExamInfo.setThreeOrX(JSONPUtils.getBooleanOrDefault(jsonExamObj, PaperJsonKeys.ExamKeys.threeOrXKey, false));
        wholeExamInfo.setHomeWork(JSONPUtils.getBooleanOrDefault(jsonExamObj, PaperJsonKeys.ExamKeys.homeWorkKey, false));
        wholeExamInfo.setShowHomeWorkAnalysis(JSONPUtils.getBooleanOrDefault(jsonExamObj, PaperJsonKeys.ExamKeys.showHomeWorkAnalysisKey, false));
        wholeExamInfo.setShowExportOfflineReport(JSONPUtils.getBooleanOrDefault(jsonExamObj, PaperJsonKeys.ExamKeys.showExportOfflineReportKey, false));
        wholeExamInfo.setNewType(JSONPUtils.getBooleanOrDefault(jsonExamObj, PaperJsonKeys.ExamKeys.newTypeKey, false));
        wholeExamInfo.setHasExamReport(JSONPUtils.getBooleanOrDefault(jsonExamObj, PaperJsonKeys.ExamKeys.hasExamReportKey, false));

        Gson gson = new Gson();
        // Gson returns null for the empty default string, hence the null check. A non-empty value
        // that is not valid JSON makes Gson throw, and this method does not catch it.
        CustomForbidDTO forbidDTO = gson.fromJson(JSONPUtils.getStringOrDefault(jsonExamObj, PaperJsonKeys.ExamKeys.customForbidKey, ""), CustomForbidDTO.class);
        if (forbidDTO != null) {
            wholeExamInfo.setForbidFlags(forbidDTO);
        }

        // Final exams take the server's total. Otherwise the score is the float sum of the subject
        // scores parsed above, e.g. 88.5 + 92 gives 180.5.
        if (wholeExamInfo.isFinal()) {
            wholeExamInfo.setScore(parseFinalScore(jsonExamObj));
        } else {
            wholeExamInfo.setScore(sumScores(wholeExamInfo.getSubjectScores()));
        }


        return wholeExamInfo;
    }

    /**
     * 解析历史考试信息数组
     */
    public static HistoryExamInfos parseHistoryExamInfos(String list) {
        JSONObject jsonObject = null;
        JSONArray array = null;
        // These defaults (no next page, position 0, page 1, size 10) remain whenever the matching
        // fields are missing.
        boolean hasNextPage = false;
        int actualPosition = 0;
        int pageIndex = 1;
        int pageSize = 10;
        try {
            jsonObject = new JSONObject(list);
            array = jsonObject.optJSONArray("examInfoList");
            // optJSONArray above never throws, but getBoolean and the pagination getters do. Once
            // one fails, the remaining pagination fields keep their defaults, and an array already
            // read is still parsed.
            hasNextPage = jsonObject.getBoolean("hasNextPage");
            JSONObject object = jsonObject.getJSONObject("pagination");
            actualPosition = object.getInt("actualPosition");
            pageIndex = object.getInt("pageIndex");
            pageSize = object.getInt("pageSize");
        } catch (JSONException e) {
            JoinPoint joinPoint = Factory.makeJP(historyParseFailPoint, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        HistoryExamInfos historyExamInfos = new HistoryExamInfos();
        List<WholeExamInfo> wholeExamInfos = new ArrayList<>();
        // With no exam list, only the empty list is stored; the pagination values are not copied
        // onto the result in this case.
        if (array == null) {
            historyExamInfos.setWholeExamInfos(wholeExamInfos);
            return historyExamInfos;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObj = JSONPUtils.getJsonObjectAt(array, i);

            WholeExamInfo wholeExamInfo = new WholeExamInfo();
            wholeExamInfo.setExamCreateDateTime(JSONPUtils.getLongOrDefault(jsonObj, PaperJsonKeys.ExamKeys.examCreateDateTimeKey, 0));
            wholeExamInfo.setExamId(JSONPUtils.getStringOrDefault(jsonObj, PaperJsonKeys.ExamKeys.examIdKey, ""));
            wholeExamInfo.setExamName(JSONPUtils.getStringOrDefault(jsonObj, PaperJsonKeys.ExamKeys.examNameKey, ""));
            wholeExamInfo.setExamType(JSONPUtils.getStringOrDefault(jsonObj, PaperJsonKeys.ExamKeys.examTypeKey, ""));
            wholeExamInfo.setFinal(JSONPUtils.getBooleanOrDefault(jsonObj, PaperJsonKeys.ExamKeys.isFinalKey, false));
            wholeExamInfo.setSinged(JSONPUtils.getBooleanOrDefault(jsonObj, PaperJsonKeys.ExamKeys.signKey, true));

            wholeExamInfo.setThreeOrX(JSONPUtils.getBooleanOrDefault(jsonObj, PaperJsonKeys.ExamKeys.threeOrXKey, false));
            wholeExamInfo.setHomeWork(JSONPUtils.getBooleanOrDefault(jsonObj, PaperJsonKeys.ExamKeys.homeWorkKey, false));
            wholeExamInfo.setSinglePublish(JSONPUtils.getBooleanOrDefault(jsonObj, PaperJsonKeys.ExamKeys.isSinglePublishKey, true));

            // hasScore is true only for a present, nonzero score, so a real score of 0 is reported
            // as no score.
            if (jsonObj.has(PaperJsonKeys.ExamKeys.scoreKey)) {
                double score = JSONPUtils.getDoubleOrDefault(jsonObj, PaperJsonKeys.ExamKeys.scoreKey, 0);
                if (score != 0) {
                    wholeExamInfo.setHasScore(true);
                } else {
                    wholeExamInfo.setHasScore(false);
                }
            } else {
                wholeExamInfo.setHasScore(false);
            }

            // subjectScores is not read for these summaries, so for non-final exams sumScores sees
            // only the new bean's own subject list and gives 0 if it is null or empty.
            if (wholeExamInfo.isFinal()) {
                wholeExamInfo.setScore(parseFinalScore(jsonObj));
            } else {
                wholeExamInfo.setScore(sumScores(wholeExamInfo.getSubjectScores()));
            }
            wholeExamInfos.add(wholeExamInfo);
        }

        // Sorting happens once, after every entry has been built.
        Collections.sort(wholeExamInfos, new WholeExamInfoComparator());


        historyExamInfos.setWholeExamInfos(wholeExamInfos);
        historyExamInfos.setHasNextPage(hasNextPage);
        historyExamInfos.setActualPosition(actualPosition);
        historyExamInfos.setPageIndex(pageIndex);
        historyExamInfos.setPageSize(pageSize);

        return historyExamInfos;
    }

    /**
     * Unlike parseWholeExamInfo, this requires the exam to sit under "examInfo"; otherwise
     * getJSONObject throws and examInfo stays null. The returned list always has exactly one
     * element.
     */
    public static List<WholeExamInfo> parseExamInfo(String examJson) {
        JSONObject examInfo = null;
        try {
            JSONObject resultJsonObject = new JSONObject(examJson);
            examInfo = resultJsonObject.getJSONObject("examInfo");
        } catch (JSONException e) {
            JoinPoint joinPoint = Factory.makeJP(listParseFailPoint, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }

        List<WholeExamInfo> res = new ArrayList<>();
        WholeExamInfo wholeExamInfo = new WholeExamInfo();

        wholeExamInfo.setExamCreateDateTime(JSONPUtils.getLongOrDefault(examInfo, PaperJsonKeys.ExamKeys.examCreateDateTimeKey, 0));
        wholeExamInfo.setExamId(JSONPUtils.getStringOrDefault(examInfo, PaperJsonKeys.ExamKeys.examIdKey, ""));
        wholeExamInfo.setExamName(JSONPUtils.getStringOrDefault(examInfo, PaperJsonKeys.ExamKeys.examNameKey, ""));
        wholeExamInfo.setFinal(JSONPUtils.getBooleanOrDefault(examInfo, PaperJsonKeys.ExamKeys.isFinalKey, false));
        wholeExamInfo.setHighestSubject(JSONPUtils.getStringOrDefault(examInfo, PaperJsonKeys.ExamKeys.highestSubjectKey, null));

        wholeExamInfo.setSinged(JSONPUtils.getBooleanOrDefault(examInfo, PaperJsonKeys.ExamKeys.signKey, true));

        JSONArray subjectScoresArray = JSONPUtils.getJsonArray(examInfo, PaperJsonKeys.ExamKeys.subjectScoresKey);
        wholeExamInfo.setSubjectScores(parseSubjectScores(subjectScoresArray, wholeExamInfo.getExamId(), wholeExamInfo.getExamName(), wholeExamInfo.getHighestSubject()));
        wholeExamInfo.setExamPublishTime(earliestPublishTime(wholeExamInfo.getSubjectScores()));

        wholeExamInfo.setThreeOrX(JSONPUtils.getBooleanOrDefault(examInfo, PaperJsonKeys.ExamKeys.threeOrXKey, false));
        wholeExamInfo.setHomeWork(JSONPUtils.getBooleanOrDefault(examInfo, PaperJsonKeys.ExamKeys.homeWorkKey, false));
        wholeExamInfo.setShowExportOfflineReport(JSONPUtils.getBooleanOrDefault(examInfo, PaperJsonKeys.ExamKeys.showExportOfflineReportKey, false));
        wholeExamInfo.setNewType(JSONPUtils.getBooleanOrDefault(examInfo, PaperJsonKeys.ExamKeys.newTypeKey, false));
        wholeExamInfo.setHasExamReport(JSONPUtils.getBooleanOrDefault(examInfo, PaperJsonKeys.ExamKeys.hasExamReportKey, false));

        // A missing isSinglePublish counts as true, as in parseHistoryExamInfos.
        wholeExamInfo.setSinglePublish(JSONPUtils.getBooleanOrDefault(examInfo, PaperJsonKeys.ExamKeys.isSinglePublishKey, true));
        Gson gson = new Gson();
        CustomForbidDTO forbidDTO = gson.fromJson(JSONPUtils.getStringOrDefault(examInfo, PaperJsonKeys.ExamKeys.customForbidKey, ""), CustomForbidDTO.class);
        if (forbidDTO != null) {
            wholeExamInfo.setForbidFlags(forbidDTO);
        }

        // For final exams the full score comes from standardTotalScore. For non-final exams, both
        // score and full score are sums of the subjects' getScore.
        if (wholeExamInfo.isFinal()) {
            wholeExamInfo.setScore(parseFinalScore(examInfo));
            wholeExamInfo.setFullScore(parseStandardTotalScore(examInfo));
        } else {
            wholeExamInfo.setScore(sumScores(wholeExamInfo.getSubjectScores()));
            wholeExamInfo.setFullScore(sumSubjectScores(wholeExamInfo.getSubjectScores()));
        }

        res.add(wholeExamInfo);

        return res;
    }

    /**
     * Creates the three static join-point parts that describe the JSONException catch clauses.
     * Each catch block pairs its part with the caught exception through Factory.makeJP.
     */
    private static void initParseFailPoint() {
        Factory factory = new Factory("ExamJsonUtils.java", ExamJsonUtils.class);

        listParseFailPoint = factory.makeSJP("exception-handler", (factory.makeCatchClauseSig("com.iflytek.elpmobile.paper.utils.ExamJsonUtils", "org.json.JSONException", "e")), 30);
        wholeExamParseFailPoint = factory.makeSJP("exception-handler", (factory.makeCatchClauseSig("com.iflytek.elpmobile.paper.utils.ExamJsonUtils", "org.json.JSONException", "e")), 94);
        historyParseFailPoint = factory.makeSJP("exception-handler", (factory.makeCatchClauseSig("com.iflytek.elpmobile.paper.utils.ExamJsonUtils", "org.json.JSONException", "e")), 163);

    }

    static {
        // Runs at class load, so the join-point fields are set before any static parser can reach
        // a catch block.
        initParseFailPoint();
    }
}
