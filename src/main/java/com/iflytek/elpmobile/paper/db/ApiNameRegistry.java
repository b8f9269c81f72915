/*
 * Holds string constants that name API calls, plus one process-wide map from an API key to a
 * method name. The map is created empty on first use. register stores an entry and lookup reads it
 * back. Nothing in this class fills the map, so lookup returns null for any key until register has
 * been called with it.
 */
package com.iflytek.elpmobile.paper.db;

import java.util.HashMap;

public class ApiNameRegistry {

    public static final String examInformationListLatest = "getExamInformationListLatest";
    public static final String examInformationListHistory = "getExamInformationListHistory";
    public static final String paperLostScoreInfo = "getPaperLostScoreInfo";
    public static final String lostScoreInfo = "getLostScoreInfo";
    public static final String introduction = "getIntroduction";
    public static final String subjectKnowledgeInfo = "getSubjectKnowledgeInfo";
    public static final String learnKnowledgeDetail = "getLearnKnowledgeDetail";
    public static final String examOutline = "getExamOutline";
    public static final String paperExamOutline = "getPaperExamOutline";
    public static final String examRankHistory = "getExamRankHistory";
    public static final String examSubjectRankHistory = "getExamSubjectRankHistory";
    public static final String examSubjectSummary = "getExamSubjectSummary";
    public static final String ratioContrast = "getRatioContrast";
    public static final String subjectStudyMissionList = "getSubjectStudyMissionList";
    public static final String examTopics = "getExamTopics";
    public static final String examDifficulty = "getExamDifficulty";
    public static final String scorePhaseData = "getScorePhaseData";
    public static final String knowledgeVideosTutorial = "getKnowledgeVideosTutorial";
    public static final String pocketGuide = "getPocketGuide";
    public static final String topTen = "getTopTen";
    public static final String examTopicImprove = "getExamTopicImprove";

    /**
     * Shared by every caller through the static methods; it stays null until getRegistry first
     * runs.
     */
    private static HashMap<String, String>registry;

    /**
     * Creates the map on the first call and returns that same instance on every later call.
     */
    public static HashMap<String, String> getRegistry() {
        if(registry == null) {
            registry = new HashMap<>();
        }
        return registry;
    }

    /**
     * Yields null for a key never registered, as HashMap.get does; a null key is also accepted.
     */
    public static String lookup(String api) {
        return getRegistry().get(api);
    }

    /**
     * Registering an api key a second time replaces the method name stored for it.
     */
    public static void register(String api, String method) {
        getRegistry().put(api, method);
    }

}
