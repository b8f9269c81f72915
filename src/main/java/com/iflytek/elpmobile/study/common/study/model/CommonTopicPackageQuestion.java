/*
 * Serializable container for one question-loading result. It gathers homework info, several
 * CommonTopic lists, an answer record, a per-key config map, a list of topic packages, and section
 * fields such as an answer text, section name, totals and star level. All methods are plain
 * getters and setters over these fields, with no validation or copying.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicPackageQuestion implements Serializable {
    /**
     * Only these three fields get explicit initial values. mServerTime and homeworkTitle return an
     * empty string rather than null until set, while every other reference field returns null.
     */
    private boolean isRecommend = false;
    private String mServerTime = "";
    private String homeworkTitle = "";

    private HomeworkInfo mHomeworkInfo;
    private ArrayList<CommonTopic> mTopicList;
    private ArrayList<CommonTopic> mTopicRetestList;
    private AnswerRecordInfo mAnswerRecordInfo;
    /**
     * This map is keyed by String to CommonHomeworkConfig and stays null until setConfig runs.
     */
    private HashMap<String, CommonHomeworkConfig> mConfig;
    private ArrayList<CommonTopic> mTopicSourceList;
    private ArrayList<CommonTopicPackage> mTopicPackagesList;
    private String mAnswerText;
    private String mSectionName;
    private int mSectionTotalBlind;
    /**
     * Both ints default to 0 when their setters are never called.
     */
    private int mStarLevel;


    public HashMap<String, CommonHomeworkConfig> getConfig() {
        return mConfig;
    }

    public HomeworkInfo getHomeworkInfo() {
        return mHomeworkInfo;
    }

    public AnswerRecordInfo getAnswerRecordInfo() {
        return mAnswerRecordInfo;
    }

    public ArrayList<CommonTopic> getTopicList() {
        return mTopicList;
    }

    public String getServerTime() {
        return mServerTime;
    }

    public boolean isIsRecommend() {
        return isRecommend;
    }

    public ArrayList<CommonTopic> getTopicRetestList() {
        return mTopicRetestList;
    }

    public ArrayList<CommonTopic> getTopicSourceList() {
        return mTopicSourceList;
    }

    public ArrayList<CommonTopicPackage> getTopicPackagesList() {
        return mTopicPackagesList;
    }

    /**
     * These four accessors keep the m prefix in their names (getmAnswerText and so on), unlike
     * getConfig and getTopicList, which drop it.
     */
    public String getmAnswerText() {
        return mAnswerText;
    }

    public String getmSectionName() {
        return mSectionName;
    }

    public int getmSectionTotalBlind() {
        return mSectionTotalBlind;
    }

    public int getmStarLevel() {
        return mStarLevel;
    }

    public String getHomeworkTitle() {
        return homeworkTitle;
    }


    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }


    /**
     * The setter stores the caller's map itself, so later changes to that map show through
     * getConfig.
     */
    public void setConfig(HashMap<String, CommonHomeworkConfig> mConfig) {
        this.mConfig = mConfig;
    }

    public void setAnswerRecordInfo(AnswerRecordInfo mAnswerRecordInfo) {
        this.mAnswerRecordInfo = mAnswerRecordInfo;
    }

    public void setHomeworkInfo(HomeworkInfo mHomeworkInfo) {
        this.mHomeworkInfo = mHomeworkInfo;
    }


    public void setTopicList(ArrayList<CommonTopic> mTopicList) {
        this.mTopicList = mTopicList;
    }


    public void setServerTime(String mServerTime) {
        this.mServerTime = mServerTime;
    }


    public void setTopicRetestList(ArrayList<CommonTopic> mTopicRetestList) {
        this.mTopicRetestList = mTopicRetestList;
    }


    public void setTopicSourceList(ArrayList<CommonTopic> mTopicSourceList) {
        this.mTopicSourceList = mTopicSourceList;
    }


    public void setTopicPackagesList(ArrayList<CommonTopicPackage> mTopicPackagesList) {
        this.mTopicPackagesList = mTopicPackagesList;
    }


    public void setmAnswerText(String mAnswerText) {
        this.mAnswerText = mAnswerText;
    }

    public void setmSectionName(String mSectionName) {
        this.mSectionName = mSectionName;
    }

    public void setmSectionTotalBlind(int mSectionTotalBlind) {
        this.mSectionTotalBlind = mSectionTotalBlind;
    }

    public void setmStarLevel(int mStarLevel) {
        this.mStarLevel = mStarLevel;
    }

    public void setHomeworkTitle(String homeworkTitle) {
        this.homeworkTitle = homeworkTitle;
    }

}
