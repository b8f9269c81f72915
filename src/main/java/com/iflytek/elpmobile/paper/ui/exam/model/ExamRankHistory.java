/*
 * Builds a history of rank trends from a JSON response. parseExamRankHistory walks
 * changTrendInfo.list in order and collects, for each exam, the class, grade and union beat ratios
 * (clamped by handleRatio), the exam id and the exam time. It stops once the requested exam id has
 * been added. It then scans the whole list backwards to find the head counts. The class, grade, id
 * and time lists line up index by index, while the union lists only hold exams that have a union
 * ratio. A static sample instance is also provided.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamRankHistory extends AllSubjectExamQueryBaseModel {

    private ArrayList<Integer> mClassBeatRatios; // 全班打败比例
    private ArrayList<Integer> mGradeBeatRatios; // 全年级打败比例
    private ArrayList<Integer> mEntranceBeatRatios; // 联考打败比例
    private ArrayList<String> mExamIds; // 考试 Id
    private ArrayList<Long> mExamDateTimes; // 考试时间
    private ArrayList<Long> mUnionExamDateTimes; // 联考时间
    private int classTotalNum; // 班级总人数
    private int gradeTotalNum; // 年级总人数
    private int unionTotalNum; // 联考总人数

    /**
     * The parser sets this to true as soon as any kept entry has a union ratio. Otherwise it stays
     * false, as it does in the sample data.
     */
    private boolean mHasUnionExam = false;

    /**
     * Sample data with five values in each ratio list and five identical timestamps. The exam ids,
     * union times and union flag stay unset, so those getters return null and false.
     */
    static ExamRankHistory getExampleRankHistory() {
        ExamRankHistory data = new ExamRankHistory();
        ArrayList<Integer> scores1 = new ArrayList<Integer>();
        scores1.addAll(Arrays.asList(10, 20, 80, 99, 40));
        ArrayList<Integer> scores2 = new ArrayList<Integer>();
        scores2.addAll(Arrays.asList(70, 60, 80, 42, 100));
        ArrayList<Integer> scores3 = new ArrayList<Integer>();
        scores3.addAll(Arrays.asList(0, 40, 80, 55, 40));

        data.setClassBeatRatios(scores1);
        data.setGradeBeatRatios(scores2);
        data.setEntranceBeatRatios(scores3);
        ArrayList<Long> scores6 = new ArrayList<Long>();
        scores6.addAll(Arrays.asList(1436154721000l, 1436154721000l, 1436154721000l, 1436154721000l, 1436154721000l));
        data.setmExamDateTimes(scores6);
        data.setClassTotalNum(25);
        data.setGradeTotalNum(156);
        data.setUnionTotalNum(658);
        return data;
    }

    // 负值映射为 -30，100 映射为 99，大于 100 映射为 130
    private static Integer handleRatio(Integer ration) {
        // Callers pass unboxed optInt results, so ration is never null here. Example: a missing
        // key read as -1 gives -30, 100 gives 99, 150 gives 130, and 57 stays 57.
        if (ration < 0) {
            return -30;
        } else if (ration == 100) {
            return 99;
        } else if (ration > 100) {
            return 130;
        } else {
            return ration;
        }
    }

    /**
     * Returns null when changTrendInfo is absent or when its list is missing or empty. Otherwise
     * it returns a filled instance, even when no entry matches examId; in that case every non-null
     * entry is kept.
     */
    public static ExamRankHistory parseExamRankHistory(JSONObject jsonObject, String examId) throws JSONException {

        ExamRankHistory examRankHistory = new ExamRankHistory();

        JSONObject changTrendInfoObj = jsonObject.optJSONObject("changTrendInfo");
        if (changTrendInfoObj == null) {
            return null;
        }

        JSONArray jsonArray = changTrendInfoObj.optJSONArray("list");

        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }

        ArrayList<Integer> classBeatRatios = new ArrayList<Integer>();
        ArrayList<Integer> gradeBeatRatios = new ArrayList<Integer>();
        ArrayList<Integer> entranceBeatRatios = new ArrayList<Integer>();
        ArrayList<String> examIds = new ArrayList<String>();
        ArrayList<Long> examDateTimes = new ArrayList<Long>();
        ArrayList<Long> unionExamDateTimes = new ArrayList<Long>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Skips entries that are JSON null, which optString reports as the text "null".
            if (jsonArray.optString(i) != null && !"null".equals(jsonArray.optString(i))) {

                JSONObject allSubjectExamJsonObject = jsonArray.optJSONObject(i);
                classBeatRatios.add(handleRatio(allSubjectExamJsonObject.optInt("classRatio", -1)));
                gradeBeatRatios.add(handleRatio(allSubjectExamJsonObject.optInt("gradeRatio", -1)));
                // -1 is the default used when the key is missing, and it marks "no union exam" for
                // this entry. Because only such entries feed the union lists, entranceBeatRatios
                // and unionExamDateTimes can be shorter than the class and grade lists and do not
                // line up with examIds.
                Integer unionRatio = allSubjectExamJsonObject.optInt("unionRatio", -1);
                if (unionRatio != -1) {
                    examRankHistory.setHasUnionExam(true);
                    entranceBeatRatios.add(handleRatio(unionRatio));
                    unionExamDateTimes.add(allSubjectExamJsonObject.optLong("examDateTime", -1l));
                }
                // A missing exam time is stored as -1.
                examDateTimes.add(allSubjectExamJsonObject.optLong("examDateTime", -1l));
                examIds.add(allSubjectExamJsonObject.optString("examId"));

                // The check runs after the adds, so the matching exam is the last element in every
                // list. Example: with ids A, B, C and examId B, each list holds only the entries
                // for A and B.
                if (examIds.contains(examId)) {
                    break;
                }
            }
        }

        // The lists are handed over without copying, and the getters below return them as they
        // are, so changes made by a caller alter this instance.
        examRankHistory.setClassBeatRatios(classBeatRatios);
        examRankHistory.setGradeBeatRatios(gradeBeatRatios);
        examRankHistory.setEntranceBeatRatios(entranceBeatRatios);
        examRankHistory.setmExamIds(examIds);
        examRankHistory.setmExamDateTimes(examDateTimes);
        examRankHistory.setmUnionExamDateTimes(unionExamDateTimes);

        // 得到班级考试人数，年级考试人数，联考考试人数

        int classTotalNum = -1;
        int gradeTotalNum = -1;
        int unionTotalNum = -1;

        // This loop scans every entry, including those after the break point above. Each count
        // takes the first value other than -1 found from the end of the list, and stays -1 if no
        // entry has it. Example: if the last entry lacks unionTotalNum and the one before it has
        // 658, the result is 658.
        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            JSONObject allSubjectExamJsonObject = jsonArray.optJSONObject(i);
            // The null check is needed because this loop does not skip JSON null entries the way
            // the first loop does.
            if (allSubjectExamJsonObject != null) {
                if (classTotalNum == -1) {
                    classTotalNum = allSubjectExamJsonObject.optInt("classTotalNum", -1);
                }
                if (gradeTotalNum == -1) {
                    gradeTotalNum = allSubjectExamJsonObject.optInt("gradeTotalNum", -1);
                }
                if (unionTotalNum == -1) {
                    unionTotalNum = allSubjectExamJsonObject.optInt("unionTotalNum", -1);
                }
            }
        }

        examRankHistory.setClassTotalNum(classTotalNum);
        examRankHistory.setGradeTotalNum(gradeTotalNum);
        examRankHistory.setUnionTotalNum(unionTotalNum);

        return examRankHistory;
    }

    public ArrayList<Integer> getClassBeatRatios() {
        return mClassBeatRatios;
    }

    public int getClassTotalNum() {
        return classTotalNum;
    }

    public ArrayList<Integer> getEntranceBeatRatios() {
        return mEntranceBeatRatios;
    }

    public ArrayList<Integer> getGradeBeatRatios() {
        return mGradeBeatRatios;
    }

    public int getGradeTotalNum() {
        return gradeTotalNum;
    }

    public int getUnionTotalNum() {
        return unionTotalNum;
    }

    public ArrayList<Long> getmExamDateTimes() {
        return mExamDateTimes;
    }

    public ArrayList<String> getmExamIds() {
        return mExamIds;
    }

    public ArrayList<Long> getmUnionExamDateTimes() {
        return mUnionExamDateTimes;
    }

    public boolean isHasUnionExam() {
        return mHasUnionExam;
    }

    public void setClassBeatRatios(ArrayList<Integer> mClassBeatRatios) {
        this.mClassBeatRatios = mClassBeatRatios;
    }

    public void setClassTotalNum(int classTotalNum) {
        this.classTotalNum = classTotalNum;
    }

    public void setEntranceBeatRatios(ArrayList<Integer> mEntranceBeatRatios) {
        this.mEntranceBeatRatios = mEntranceBeatRatios;
    }

    public void setGradeBeatRatios(ArrayList<Integer> mGradeBeatRatios) {
        this.mGradeBeatRatios = mGradeBeatRatios;
    }

    public void setGradeTotalNum(int gradeTotalNum) {
        this.gradeTotalNum = gradeTotalNum;
    }

    public void setHasUnionExam(boolean hasUnionExam) {
        this.mHasUnionExam = hasUnionExam;
    }

    public void setUnionTotalNum(int unionTotalNum) {
        this.unionTotalNum = unionTotalNum;
    }

    public void setmExamDateTimes(ArrayList<Long> mExamDateTimes) {
        this.mExamDateTimes = mExamDateTimes;
    }

    public void setmExamIds(ArrayList<String> mExamIds) {
        this.mExamIds = mExamIds;
    }

    public void setmUnionExamDateTimes(ArrayList<Long> mUnionExamDateTimes) {
        this.mUnionExamDateTimes = mUnionExamDateTimes;
    }
}
