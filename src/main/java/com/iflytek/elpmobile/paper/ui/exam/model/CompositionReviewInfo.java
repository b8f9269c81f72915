/*
 * Combines a review state, two score sets and the matching comments for a composition.
 * createFromJson parses the server's JSON into these parts, and getExampleCompositionInfo builds a
 * fixed sample with the same shape.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import org.json.JSONObject;

/**
 * 作文批阅信息
 */

public class CompositionReviewInfo {
    private boolean isReviewed;
    private CompositionInfo myComposition; // 我的作文
    private CompositionInfo geniusComposition; // 批改大神的作文
    private CompositionAnalysisInfo analysisInfo; // 决策分析评语信息

    /**
     * A new object counts as reviewed; only createFromJson sets the flag to false.
     */
    public CompositionReviewInfo() {
        isReviewed = true; // 默认已批阅
    }

    public CompositionAnalysisInfo getAnalysisInfo() {
        return analysisInfo;
    }

    public CompositionInfo getGeniusComposition() {
        return geniusComposition;
    }

    public CompositionInfo getMyComposition() {
        return myComposition;
    }

    public boolean isReviewed() {
        return isReviewed;
    }

    public void setAnalysisInfo(CompositionAnalysisInfo analysisInfo) {
        this.analysisInfo = analysisInfo;
    }

    public void setGeniusComposition(CompositionInfo geniusComposition) {
        this.geniusComposition = geniusComposition;
    }

    public void setMyComposition(CompositionInfo myComposition) {
        this.myComposition = myComposition;
    }

    public void setReviewed(boolean reviewed) {
        isReviewed = reviewed;
    }

    public static CompositionReviewInfo createFromJson(String jsonStr) {
        CompositionReviewInfo reviewInfo = new CompositionReviewInfo();

        // Only the exact text "{}" means not reviewed. "{ }" or any other string counts as
        // reviewed and is parsed; if it has no sections, the returned object keeps null score and
        // comment parts.
        if ("{}".equals(jsonStr)) {
            reviewInfo.setReviewed(false);
            return reviewInfo;
        } else {
            reviewInfo.setReviewed(true);
        }

        // The three sections are filled in order, and any exception stops the rest. If a section
        // is missing, optJSONObject returns null and the next call on it throws; the catch then
        // returns the object with that section and all later ones still null, while isReviewed
        // stays true. Invalid JSON leaves all three parts null.
        try {
            JSONObject jsonObjectRoot = new JSONObject(jsonStr);

            JSONObject jsonObject = jsonObjectRoot.optJSONObject("writeAbilityResult");

            // 我的写作信息
            JSONObject jsonObjectSelfScore = jsonObject.optJSONObject("selfScore");
            CompositionInfo myCompositionInfo = new CompositionInfo();
            // optDouble yields NaN for a missing or non-numeric key, so that score becomes
            // Float.NaN rather than 0.
            myCompositionInfo.setGrammar((float) jsonObjectSelfScore.optDouble("sentFea"));
            myCompositionInfo.setVocabulary((float) jsonObjectSelfScore.optDouble("wordFea"));
            myCompositionInfo.setContent((float) jsonObjectSelfScore.optDouble("contentFea"));
            myCompositionInfo.setConstruction((float) jsonObjectSelfScore.optDouble("paperFea"));
            reviewInfo.setMyComposition(myCompositionInfo);

            // 批改大神作文信息
            JSONObject jsonObjectTopScore = jsonObject.optJSONObject("topScore");
            CompositionInfo geniusCompositionInfo = new CompositionInfo();
            geniusCompositionInfo.setGrammar((float) jsonObjectTopScore.optDouble("sentFea"));
            geniusCompositionInfo.setVocabulary((float) jsonObjectTopScore.optDouble("wordFea"));
            geniusCompositionInfo.setContent((float) jsonObjectTopScore.optDouble("contentFea"));
            geniusCompositionInfo.setConstruction((float) jsonObjectTopScore.optDouble("paperFea"));
            reviewInfo.setGeniusComposition(geniusCompositionInfo);

            // 决策分析评语
            JSONObject jsonObjectWriteAnaReview = jsonObject.optJSONObject("writeAnaReview");
            CompositionAnalysisInfo analysisInfo = new CompositionAnalysisInfo();
            // optString gives an empty string for a missing key, so a missing comment is "" rather
            // than null.
            analysisInfo.setCommentConstruction(jsonObjectWriteAnaReview.optString("paperFea"));
            analysisInfo.setCommentVocabulary(jsonObjectWriteAnaReview.optString("wordFea"));
            analysisInfo.setCommentGrammar(jsonObjectWriteAnaReview.optString("sentFea"));
            analysisInfo.setCommentContent(jsonObjectWriteAnaReview.optString("contentFea"));
            reviewInfo.setAnalysisInfo(analysisInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return reviewInfo;
    }

    /**
     * Sample scores compare the student with the top essay: grammar 40 vs 90, vocabulary 60 vs
     * 100, content 70 vs 80, construction 70 vs 100. All four aspects share the same comment text,
     * and isReviewed is true from the constructor.
     */
    public static CompositionReviewInfo getExampleCompositionInfo() {
        CompositionInfo myCompositionInfo = new CompositionInfo();
        myCompositionInfo.setGrammar(40);
        myCompositionInfo.setVocabulary(60);
        myCompositionInfo.setContent(70);
        myCompositionInfo.setConstruction(70);

        CompositionInfo geniusCompositionInfo = new CompositionInfo();
        geniusCompositionInfo.setGrammar(90);
        geniusCompositionInfo.setVocabulary(100);
        geniusCompositionInfo.setContent(80);
        geniusCompositionInfo.setConstruction(100);

        CompositionReviewInfo reviewInfo = new CompositionReviewInfo();
        reviewInfo.setMyComposition(myCompositionInfo);
        reviewInfo.setGeniusComposition(geniusCompositionInfo);

        CompositionAnalysisInfo analysisInfo = new CompositionAnalysisInfo();
        analysisInfo.setCommentGrammar("假字这些知识点是最近刚刚学的，复习起来会相对容易一些，趁热打铁，赶紧学起来吧~");
        analysisInfo.setCommentVocabulary("假字这些知识点是最近刚刚学的，复习起来会相对容易一些，趁热打铁，赶紧学起来吧~");
        analysisInfo.setCommentContent("假字这些知识点是最近刚刚学的，复习起来会相对容易一些，趁热打铁，赶紧学起来吧~");
        analysisInfo.setCommentConstruction("假字这些知识点是最近刚刚学的，复习起来会相对容易一些，趁热打铁，赶紧学起来吧~");
        reviewInfo.setAnalysisInfo(analysisInfo);

        return reviewInfo;
    }
}
