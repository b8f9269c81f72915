/*
 * Holds one marking result. It keeps strings for ids, prompt, content, analysis and answer, an int
 * total, a list of steps, and two Gson JsonObject trees. The trees stay unparsed, so callers look
 * up their keys at the point of use. The class does no checking or conversion.
 */
package com.iflytek.mode.response.pigai;

import com.google.gson.JsonObject;

import java.util.List;

public class Result {

    /*题目id*/
    private String topicId;
    /*题干*/
    private String prompt;
    /*总分*/
    private int whole_score;
    /*所有题目扣分信息*/
    private JsonObject sub_scores;
    /*得分点详细信息*/
    private JsonObject sub_info;
    /**
     * Stored and returned as the same list, with no ordering or size rule applied here.
     */
    private List<String> steps;
    /*file content*/
    private String content;
    private String analysis;
    private String answer;

    public String getAnalysis() {
        return analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public String getPrompt() {
        return prompt;
    }

    public List<String> getSteps() {
        return steps;
    }

    /**
     * Returns the stored JsonObject itself. JsonObject is mutable, so add or remove calls through
     * it change this Result; the same holds for getSub_scores.
     */
    public JsonObject getSub_info() {
        return sub_info;
    }

    public JsonObject getSub_scores() {
        return sub_scores;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Primitive int, so an unset whole_score reads 0, indistinguishable from a real zero.
     */
    public int getWhole_score() {
        return whole_score;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setSteps(List<String> steps) {
        this.steps = steps;
    }

    public void setSub_info(JsonObject sub_info) {
        this.sub_info = sub_info;
    }

    public void setSub_scores(JsonObject sub_scores) {
        this.sub_scores = sub_scores;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setWhole_score(int whole_score) {
        this.whole_score = whole_score;
    }
}
