/*
 * Pairs a topic id with the user's step strings and converts itself to an org.json JSONObject by
 * serializing with Gson and reparsing the text.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class CorrectTopicList implements Serializable {
    private String topicId;
    private List<String> userStep;

    public String getTopicId() {
        return topicId;
    }

    public List<String> getUserStep() {
        return userStep;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUserStep(List<String> userStep) {
        this.userStep = userStep;
    }

    /**
     * Returns null instead of throwing when the JSON cannot be reparsed; a null field is left out,
     * since plain Gson skips nulls by default.
     */
    public JSONObject toJSONObject() {

        try {
            return new JSONObject(new Gson().toJson(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
