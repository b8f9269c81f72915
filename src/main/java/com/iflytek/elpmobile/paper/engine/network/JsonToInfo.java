/*
 * Turns report JSON into the paper module's model objects using static helpers. getSubjInfoByJson
 * and getSubjItemListByJson walk the same nested shape: a "typeTopicAnalysis" array of topic
 * groups, each holding a "topicAnalysisDTOs" array. Both normalise the displayed question number
 * the same way. The first keeps the grouping, while the second flattens every item into one list
 * and stamps the response-wide flags on each; both catch every exception and return what they
 * built. setMultiSubjectInfoByJson fills multi-subject fields on an existing ApplyInfo, and toJson
 * parses a string, giving null on a JSON syntax error.
 */
package com.iflytek.elpmobile.paper.engine.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.grade.SubjTypeInfo;
import com.iflytek.elpmobile.paper.grade.SubjectScoreDetailInfo;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.model.ApplySubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract so it is not instantiated; every member is static.
 */
public abstract class JsonToInfo {

    /**
     * Returns a SubjectScoreDetailInfo whose forbid flags are set first. The grouped item list is
     * set only if all of "typeTopicAnalysis" parses, because any exception jumps past setItemInfos
     * and leaves that field as the constructor made it.
     */
    public static SubjectScoreDetailInfo getSubjInfoByJson(JSONObject jsonObject) {
        SubjectScoreDetailInfo subjectScoreDetailInfo = new SubjectScoreDetailInfo();
        try {
            // optBoolean yields false for an absent key.
            boolean isForbidEA = jsonObject.optBoolean("isForbidEA");
            boolean isForbidAnalysis = jsonObject.optBoolean("isForbidAnalysis");
            subjectScoreDetailInfo.setForbidEA(isForbidEA);
            subjectScoreDetailInfo.setForbidAnalysis(isForbidAnalysis);

            // getString throws when the key is absent. For an embedded array it returns the
            // array's text, which the next line parses again.
            String typeTopicAnalysis = jsonObject.getString("typeTopicAnalysis");
            ArrayList<SubjTypeInfo> subjTypeInfos = new ArrayList<>();
            JSONArray typeTopicArray = new JSONArray(typeTopicAnalysis);
            if (typeTopicArray.length() > 0) {
                for (int i = 0; i < typeTopicArray.length(); i++) {
                    JSONObject analysisObj = typeTopicArray.getJSONObject(i);
                    SubjTypeInfo subjTypeInfo = new SubjTypeInfo();

                    subjTypeInfo.setTopicType(analysisObj.optString("topicType"));

                    ArrayList<SubjItemInfo> subjItemInfos = new ArrayList<>();

                    // optString gives "" for a missing key, and new JSONArray("") throws, so a
                    // group without this key ends the whole parse through the catch below.
                    String topicAnalysisDTOs = analysisObj.optString("topicAnalysisDTOs");

                    JSONArray topicAnalysisDTOArray = new JSONArray(topicAnalysisDTOs);
                    if (topicAnalysisDTOArray.length() > 0) {
                        for (int j = 0; j < topicAnalysisDTOArray.length(); j++) {
                            SubjItemInfo subjItemInfo = new SubjItemInfo();
                            JSONObject topicAnalysisDTO = topicAnalysisDTOArray.getJSONObject(j);
                            // classScoreRate is set only when the key exists, so an absent key
                            // keeps the model's own default instead of an empty string.
                            if (topicAnalysisDTO.has("classScoreRate")) {
                                subjItemInfo.setClassScoreRate(topicAnalysisDTO.optString("classScoreRate"));
                            }
                            subjItemInfo.setScore(topicAnalysisDTO.optString("score"));
                            subjItemInfo.setStandardScore(topicAnalysisDTO.optString("standardScore"));
                            String disTitleNumberValue = topicAnalysisDTO.optString("disTitleNumber");
                            String myDisTitleNumberValue = null;
                            // drop decimal parts; a range "a~b" is shown on two lines
                            if (!TextUtils.isEmpty(disTitleNumberValue) && disTitleNumberValue.contains("~")) {
                                String[] disTitleNumberArr = disTitleNumberValue.split("~");
                                if (null != disTitleNumberArr && disTitleNumberArr.length > 1) {
                                    String disTitleNumberValue1 = null;
                                    String disTitleNumberValue2 = null;
                                    // Each side keeps only its text before the first ".":
                                    // "12.0~15.0" becomes "12\n~15" for display and "12~15" for
                                    // myDisTitleNumber. For a longer chain such as "1~2~3", only
                                    // the first two pieces are kept, giving "1\n~2".
                                    int extIndex = disTitleNumberArr[0].indexOf(".");
                                    if (extIndex != -1) {
                                        disTitleNumberValue1 = disTitleNumberArr[0].substring(0, extIndex);
                                    } else {
                                        disTitleNumberValue1 = disTitleNumberArr[0];
                                    }
                                    extIndex = disTitleNumberArr[1].indexOf(".");
                                    if (extIndex != -1) {
                                        disTitleNumberValue2 = disTitleNumberArr[1].substring(0, extIndex);
                                    } else {
                                        disTitleNumberValue2 = disTitleNumberArr[1];
                                    }
                                    disTitleNumberValue = disTitleNumberValue1 + "\n~" + disTitleNumberValue2;
                                    myDisTitleNumberValue = disTitleNumberValue1 + "~" + disTitleNumberValue2;
                                } else {
                                    // Reached when the text splits into fewer than two pieces,
                                    // such as "5~", since split drops trailing empty strings; both
                                    // values then keep the raw text.
                                    myDisTitleNumberValue = disTitleNumberValue;
                                }
                            } else {
                                myDisTitleNumberValue = disTitleNumberValue;
                            }
                            // After the range branch neither piece holds a ".", so this cut only
                            // acts when both values are still the same raw text. For example,
                            // "7.5" becomes "7" in both, which is why cutting
                            // myDisTitleNumberValue at an index found in disTitleNumberValue stays
                            // in range.
                            int extIndex = disTitleNumberValue.indexOf(".");
                            if (extIndex != -1) {
                                disTitleNumberValue = disTitleNumberValue.substring(0, extIndex);
                                myDisTitleNumberValue = myDisTitleNumberValue.substring(0, extIndex);
                            }
                            subjItemInfo.setDisTitleNumber(disTitleNumberValue);
                            subjItemInfo.setMyDisTitleNumber(myDisTitleNumberValue);
                            subjItemInfo.setTopicNumber(topicAnalysisDTO.optString("topicNumber"));
                            subjItemInfo.setUserScoreRate(topicAnalysisDTO.optString("userScoreRate"));
                            subjItemInfo.setTopicId(topicAnalysisDTO.optString("topicId"));

                            // optJSONArray returns null for a missing or non-array value, so the
                            // score breakdown is set only when at least one entry exists; entries
                            // Gson maps to null are skipped.
                            JSONArray topicScoreDTOs = topicAnalysisDTO.optJSONArray("topicScoreDTOs");
                            if(null != topicScoreDTOs && topicScoreDTOs.length() > 0){
                                ArrayList<ApplyInfo.TopicScoreDTO> list = new ArrayList<>();
                                for (int k = 0; k < topicScoreDTOs.length(); k++){
                                    JSONObject topicScoreDTO = topicScoreDTOs.optJSONObject(k);
                                    ApplyInfo.TopicScoreDTO topicScore = new Gson().fromJson(topicScoreDTO.toString(),ApplyInfo.TopicScoreDTO.class);
                                    if(null != topicScore){
                                        list.add(topicScore);
                                    }
                                }
                                subjItemInfo.setTopicScoreDTOs(list);
                            }
                            subjItemInfos.add(subjItemInfo);
                        }
                    }

                    subjTypeInfo.setItemInfos(subjItemInfos);
                    subjTypeInfos.add(subjTypeInfo);
                }
            }

            subjectScoreDetailInfo.setItemInfos(subjTypeInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subjectScoreDetailInfo;
    }

    /**
     * Flattens every item of every group into one list, reading topicType from each item rather
     * than from its group. Items added before an exception stay in the returned list, so a failure
     * part-way gives a shorter list rather than an empty one.
     */
    public static List<SubjItemInfo> getSubjItemListByJson(JSONObject jsonObject) {
        List<SubjItemInfo> subjItemInfos = new ArrayList<>();
        try {
            String typeTopicAnalysis = jsonObject.getString("typeTopicAnalysis");
            // The three response-level flags are read once here and copied onto every item below.
            boolean isForbidAnalysis = jsonObject.optBoolean("isForbidAnalysis", false);
            boolean isRelateTopic = jsonObject.optBoolean("isRelatedTopic", false);
            boolean isForbidComplain = jsonObject.optBoolean("isForbidComplain", false);

            JSONArray typeTopicArray = new JSONArray(typeTopicAnalysis);
            if (typeTopicArray.length() > 0) {
                for (int i = 0; i < typeTopicArray.length(); i++) {
                    JSONObject analysisObj = typeTopicArray.getJSONObject(i);
                    String topicAnalysisDTOs = analysisObj.optString("topicAnalysisDTOs");

                    JSONArray topicAnalysisDTOArray = new JSONArray(topicAnalysisDTOs);
                    if (topicAnalysisDTOArray.length() > 0) {
                        for (int j = 0; j < topicAnalysisDTOArray.length(); j++) {
                            SubjItemInfo subjItemInfo = new SubjItemInfo();
                            JSONObject topicAnalysisDTO = topicAnalysisDTOArray.getJSONObject(j);
                            if (topicAnalysisDTO.has("classScoreRate")) {
                                subjItemInfo.setClassScoreRate(topicAnalysisDTO.optString("classScoreRate"));
                            }
                            // Keeps the item's raw JSON text alongside the parsed fields.
                            subjItemInfo.setOrginData(topicAnalysisDTO.toString());
                            subjItemInfo.setScore(topicAnalysisDTO.optString("score"));
                            subjItemInfo.setStandardScore(topicAnalysisDTO.optString("standardScore"));
                            subjItemInfo.setTopicNumber(topicAnalysisDTO.optString("topicNumber"));
                            subjItemInfo.setCorrect(topicAnalysisDTO.optBoolean("isCorrect", false));
                            // Unlike getSubjInfoByJson, a missing disTitleNumber falls back to the
                            // topic number stored just above, so setTopicNumber must run first.
                            String disTitleNumberValue = topicAnalysisDTO.optString("disTitleNumber",subjItemInfo.getTopicNumber());
                            String myDisTitleNumberValue = null;
                            // drop decimal parts; a range "a~b" is shown on two lines
                            if (!TextUtils.isEmpty(disTitleNumberValue) && disTitleNumberValue.contains("~")) {
                                String[] disTitleNumberArr = disTitleNumberValue.split("~");
                                if (null != disTitleNumberArr && disTitleNumberArr.length > 1) {
                                    String disTitleNumberValue1 = null;
                                    String disTitleNumberValue2 = null;
                                    int extIndex = disTitleNumberArr[0].indexOf(".");
                                    if (extIndex != -1) {
                                        disTitleNumberValue1 = disTitleNumberArr[0].substring(0, extIndex);
                                    } else {
                                        disTitleNumberValue1 = disTitleNumberArr[0];
                                    }
                                    extIndex = disTitleNumberArr[1].indexOf(".");
                                    if (extIndex != -1) {
                                        disTitleNumberValue2 = disTitleNumberArr[1].substring(0, extIndex);
                                    } else {
                                        disTitleNumberValue2 = disTitleNumberArr[1];
                                    }
                                    disTitleNumberValue = disTitleNumberValue1 + "\n~" + disTitleNumberValue2;
                                    myDisTitleNumberValue = disTitleNumberValue1 + "~" + disTitleNumberValue2;
                                } else {
                                    myDisTitleNumberValue = disTitleNumberValue;
                                }
                            } else {
                                myDisTitleNumberValue = disTitleNumberValue;
                            }
                            // Same normalisation as in getSubjInfoByJson; change both together so
                            // the two views show the same numbers.
                            int extIndex = disTitleNumberValue.indexOf(".");
                            if (extIndex != -1) {
                                disTitleNumberValue = disTitleNumberValue.substring(0, extIndex);
                                myDisTitleNumberValue = myDisTitleNumberValue.substring(0, extIndex);
                            }
                            subjItemInfo.setDisTitleNumber(disTitleNumberValue);
                            subjItemInfo.setMyDisTitleNumber(myDisTitleNumberValue);
                            subjItemInfo.setUserScoreRate(topicAnalysisDTO.optString("userScoreRate"));
                            subjItemInfo.setTopicSetId(topicAnalysisDTO.optString("topicSetId"));
                            subjItemInfo.setTopicId(topicAnalysisDTO.optString("topicId"));
                            subjItemInfo.setTopicType(topicAnalysisDTO.optString("topicType"));
                            subjItemInfo.setAnswerType(topicAnalysisDTO.optString("answerType"));

                            JSONArray topicScoreDTOs = topicAnalysisDTO.optJSONArray("topicScoreDTOs");
                            if(null != topicScoreDTOs && topicScoreDTOs.length() > 0){
                                ArrayList<ApplyInfo.TopicScoreDTO> list = new ArrayList<>();
                                for (int k = 0; k < topicScoreDTOs.length(); k++){
                                    JSONObject topicScoreDTO = topicScoreDTOs.optJSONObject(k);
                                    ApplyInfo.TopicScoreDTO topicScore = new Gson().fromJson(topicScoreDTO.toString(),ApplyInfo.TopicScoreDTO.class);
                                    if(null != topicScore){
                                        list.add(topicScore);
                                    }
                                }
                                subjItemInfo.setTopicScoreDTOs(list);
                            }
                            subjItemInfo.setForbidAnalysis(isForbidAnalysis);
                            subjItemInfo.setRelatedTopic(isRelateTopic);
                            subjItemInfo.setForbidComplain(isForbidComplain);

                            subjItemInfos.add(subjItemInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subjItemInfos;
    }

    /**
     * Only delegates to setMultiSubjectInfoByJson.
     */
    public static void handleJson(ApplyInfo entity, JSONObject object) {
        setMultiSubjectInfoByJson(entity, object);
    }

    /**
     * Reads the two multi-subject flags into entity, then fills one of two things. For a
     * multi-subject exam whose report is not divided, it fills the sub-subject list; for a divided
     * one, it fills the single subject code keyed by entity's display title, which must therefore
     * be set before this call.
     */
    public static void setMultiSubjectInfoByJson(ApplyInfo entity, JSONObject object) {
        //多学科
        entity.setMultiSubject(object.optBoolean("isMultiSubject", false));
        entity.setMultiSubjectReportDevided(object.optBoolean("isMultiSubjectReportDevided", false));
        if (entity.isMultiSubject()) {
            if (!entity.isMultiSubjectReportDevided()) {
                ArrayList<ApplySubject> list = new ArrayList<>();
                JSONArray subSubjectsArray = object.optJSONArray("subSubjects");
                // An empty or absent subSubjects array leaves the entity's existing subject list
                // untouched.
                if (null != subSubjectsArray && subSubjectsArray.length() > 0) {
                    for (int i = 0; i < subSubjectsArray.length(); i++) {
                        JSONObject subjectObject = subSubjectsArray.optJSONObject(i);
                        ApplySubject subject = new ApplySubject();
                        subject.setCode(subjectObject.optString("code"));
                        subject.setName(subjectObject.optString("name"));
                        list.add(subject);
                    }
                    entity.setSubjectDtos(list);
                }
            } else {
                String key = entity.getDispTitle();
                Map<String, String> map = new HashMap<>();
                // Copies every key of disptitleSubjectMap into a string map; an absent object
                // leaves the map empty, so no code is found.
                JSONObject jsonObject = object.optJSONObject("disptitleSubjectMap");
                if (jsonObject != null) {
                    Iterator it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key1 = (String) it.next();
                        map.put(key1, jsonObject.optString(key1));
                    }
                }
                String subjectCode = map.get(key);
                // An unmatched title or an empty code keeps the entity's current subject code;
                // HashMap.get accepts a null title and returns null.
                if (!TextUtils.isEmpty(subjectCode)) {
                    entity.setSubjectCode(subjectCode);
                }
            }
        }
    }


    /**
     * Returns null when the text is not valid JSON, so callers must check the result before use.
     */
    public static JSONObject toJson(String value) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
