/*
 * Gathers the outputs for one page of a homework combination call: a pageId string plus
 * custom-topic, image-enhance and red-correct results. Each stays null until its setter runs, so a
 * caller must check each before use.
 */
package com.iflytek.mode.response.homework;

public class EduAIHomeworkCombinationResult {
    private EduAIHomeworkCombinationCustomTopic customTopicResult;

    public EduAIHomeworkCombinationCustomTopic getCustomTopicResult() {
        return customTopicResult;
    }

    public EduAIHomeworkCombinationImgEnhance getImgEnhanceResult() {
        return imgEnhanceResult;
    }

    public String getPageId() {
        return pageId;
    }

    public EduAIHomeworkCombinationRedCorrect getRedCorrectResult() {
        return redCorrectResult;
    }

    public void setCustomTopicResult(EduAIHomeworkCombinationCustomTopic customTopicResult) {
        this.customTopicResult = customTopicResult;
    }

    public void setImgEnhanceResult(EduAIHomeworkCombinationImgEnhance imgEnhanceResult) {
        this.imgEnhanceResult = imgEnhanceResult;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setRedCorrectResult(EduAIHomeworkCombinationRedCorrect redCorrectResult) {
        this.redCorrectResult = redCorrectResult;
    }

    /**
     * These fields sit after the accessors that use them, which Java allows. The class has no list
     * fields, so unlike CustomTopic and RedCorrect, nothing here starts non-null.
     */
    private EduAIHomeworkCombinationImgEnhance imgEnhanceResult;
    private String pageId;
    private EduAIHomeworkCombinationRedCorrect redCorrectResult;
}
