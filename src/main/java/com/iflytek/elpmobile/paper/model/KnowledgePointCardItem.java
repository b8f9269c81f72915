/*
 * Turns the "missions" array of a JSON object into knowledge point cards, each holding a mission
 * id, a locked flag, three star flags and a nested KnowledgeItem. parserListFormJson walks the
 * array and calls parserInfoFromJson for each element, keeping only the entries that parse. Both
 * parsers report failure by returning null rather than throwing, so callers must check for null.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgePointCardItem implements Serializable {

    private static final long serialVersionUID = 99088577073504695L;

    /**
     * 知识点信息
     */
    private KnowledgeItem mKnowledgeItem;

    /**
     * 任务Id
     */
    private String mMissionId;

    /**
     * 是否锁定
     */
    private boolean isLocked;

    /**
     * 是否被三星评级
     */
    private boolean ScoredThree;

    /**
     * 是否被二星评级
     */
    private boolean ScoredTwo;

    /**
     * 是否被一星评级
     */
    private boolean ScoredOne;

    /**
     * The opt getters read missing flags as false and missing numbers as 0 or NaN. If "knowledge"
     * is absent, tempJson is null and the first call on it throws; the catch turns that into null,
     * so the whole card is dropped.
     */
    private static KnowledgePointCardItem parserInfoFromJson(JSONObject jsonObject) {
        if(jsonObject == null){
            return null;
        }
        KnowledgePointCardItem knowledgePointCardItem = new KnowledgePointCardItem();
        try {
            knowledgePointCardItem.setmMissionId(jsonObject.optString("missionId"));
            knowledgePointCardItem.setLocked(jsonObject.optBoolean("locked"));
            knowledgePointCardItem.setScoredOne(jsonObject.optBoolean("scoredOne"));
            knowledgePointCardItem.setScoredTwo(jsonObject.optBoolean("scoredTwo"));
            knowledgePointCardItem.setScoredThree(jsonObject.optBoolean("scoredThree"));
            JSONObject tempJson = jsonObject.optJSONObject("knowledge");
            KnowledgeItem knowledgeItem = new KnowledgeItem();
            knowledgeItem.setKnowledgeName(tempJson.optString("knowledgeName"));
            knowledgeItem.setKnowledgeCode(tempJson.optString("knowledgeCode"));
            knowledgeItem.setDefeatCount(tempJson.optInt("defeatCount"));
            knowledgeItem.setScore((float)tempJson.optDouble("score"));
            knowledgeItem.setScoreRatio((float)tempJson.optDouble("scoreRatio"));
            knowledgeItem.setAvgScore((float)tempJson.optDouble("avgScore"));
            knowledgeItem.setAvgScoreRatio((float)tempJson.optDouble("avgScoreRatio"));
            knowledgeItem.setTotalScore((float)tempJson.optDouble("totalScore"));
            knowledgePointCardItem.setmKnowledgeItem(knowledgeItem);
        } catch (Exception e) {
            // reported by the woven exception-handler aspects
            return null;
        }
        return knowledgePointCardItem;
    }

    /**
     * Returns null, not an empty list, when the input is null, when "missions" is missing or not
     * an array (getJSONArray throws JSONException), or when the array is empty. Otherwise the list
     * keeps array order and leaves out failed entries. For example, 3 missions where the second
     * lacks "knowledge" yield a list of 2.
     */
    public static List<KnowledgePointCardItem> parserListFormJson(JSONObject jsonObject) {
        if(jsonObject == null){
            return null;
        }
        List<KnowledgePointCardItem> tempRecordList = new ArrayList<>();
        KnowledgePointCardItem tempKnowledgePointCardItem;
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONArray("missions");
            if(jsonArray == null || jsonArray.length() == 0){
                return null;
            }
            for(int i = 0;i < jsonArray.length(); i++){
                // optJSONObject gives null for an element that is not an object, and
                // parserInfoFromJson turns that into null, so such elements are skipped as well.
                tempKnowledgePointCardItem = parserInfoFromJson(jsonArray.optJSONObject(i));
                if(tempKnowledgePointCardItem != null){
                    tempRecordList.add(tempKnowledgePointCardItem);
                }
            }
        } catch (JSONException e) {
            // reported by the woven exception-handler aspects
            return null;
        }
        return tempRecordList;
    }

    public KnowledgeItem getmKnowledgeItem() {
        return mKnowledgeItem;
    }

    public String getmMissionId() {
        return mMissionId;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isScoredOne() {
        return ScoredOne;
    }

    public boolean isScoredThree() {
        return ScoredThree;
    }

    public boolean isScoredTwo() {
        return ScoredTwo;
    }

    /**
     * The star flags are independent booleans; setting one does not clear the others.
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setScoredOne(boolean scoredOne) {
        ScoredOne = scoredOne;
    }

    public void setScoredThree(boolean scoredThree) {
        ScoredThree = scoredThree;
    }

    public void setScoredTwo(boolean scoredTwo) {
        ScoredTwo = scoredTwo;
    }

    public void setmKnowledgeItem(KnowledgeItem mKnowledgeItem) {
        this.mKnowledgeItem = mKnowledgeItem;
    }

    public void setmMissionId(String mMissionId) {
        this.mMissionId = mMissionId;
    }
}
