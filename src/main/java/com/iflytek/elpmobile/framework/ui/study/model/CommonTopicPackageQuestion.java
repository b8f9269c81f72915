/*
 * Bundles everything loaded for one homework question package: the answer record, a string-keyed
 * map of homework config entries, the homework info, a recommend flag, server time, a title, and
 * four topic lists (topics, topic packages, retest topics and source topics). Each setter stores
 * the given reference and each getter returns that same reference, with no copying, validation or
 * null checks. The object and list fields start null, while mServerTime and homeworkTitle start as
 * empty strings and isRecommend starts false. Serializing an instance with Java serialization
 * needs every non-null referenced object to be serializable as well.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicPackageQuestion implements Serializable {
    //answerRecordInfo
    private AnswerRecordInfo mAnswerRecordInfo;
    //config
    private HashMap<String, CommonHomeworkConfig> mConfig;
    //homeworkInfo
    private HomeworkInfo mHomeworkInfo;
    //是否是推荐作业
    private boolean isRecommend = false;
    //serverTime
    private String mServerTime = "";
    //试题列表
    private ArrayList<CommonTopic> mTopicList;
    //试题包列表
    private ArrayList<CommonTopicPackage> mTopicPackagesList;

    /**
     * Starts null like the other lists until setTopicRetestList is called, so callers must check
     * before iterating.
     */
    private ArrayList<CommonTopic> mTopicRetestList;

    //原题
    private ArrayList<CommonTopic> mTopicSourceList;
    private String homeworkTitle = "";


    /**
     * Leaves every object and list field null; only the initializers above give non-null defaults.
     */
    public CommonTopicPackageQuestion() {

    }

    public AnswerRecordInfo getAnswerRecordInfo() {
        return mAnswerRecordInfo;
    }

    public void setAnswerRecordInfo(AnswerRecordInfo answerRecordInfo) {
        this.mAnswerRecordInfo = answerRecordInfo;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter this object's state.
     */
    public HashMap<String, CommonHomeworkConfig> getConfig() {
        return mConfig;
    }

    public void setConfig(HashMap<String, CommonHomeworkConfig> config) {
        this.mConfig = config;
    }

    public HomeworkInfo getHomeworkInfo() {
        return mHomeworkInfo;
    }

    public void setHomeworkInfo(HomeworkInfo homeworkInfo) {
        this.mHomeworkInfo = homeworkInfo;
    }

    public String getHomeworkTitle() {
        return homeworkTitle;
    }

    public void setHomeworkTitle(String homeworkTitle) {
        this.homeworkTitle = homeworkTitle;
    }

    /**
     * Returns false unless setIsRecommend(true) was called, because the field starts false.
     */
    public boolean isIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getServerTime() {
        return mServerTime;
    }

    public void setServerTime(String serverTime) {
        this.mServerTime = serverTime;
    }

    public ArrayList<CommonTopic> getTopicList() {
        return mTopicList;
    }

    public void setTopicList(ArrayList<CommonTopic> topicList) {
        this.mTopicList = topicList;
    }

    public ArrayList<CommonTopicPackage> getTopicPackagesList() {
        return mTopicPackagesList;
    }

    public void setTopicPackagesList(ArrayList<CommonTopicPackage> topicPackagesList) {
        this.mTopicPackagesList = topicPackagesList;
    }

    public ArrayList<CommonTopic> getTopicRetestList() {
        return mTopicRetestList;
    }

    public void setTopicRetestList(ArrayList<CommonTopic> topicRetestList) {
        this.mTopicRetestList = topicRetestList;
    }

    public ArrayList<CommonTopic> getTopicSourceList() {
        return mTopicSourceList;
    }

    public void setTopicSourceList(ArrayList<CommonTopic> topicSourceList) {
        this.mTopicSourceList = topicSourceList;
    }


}
