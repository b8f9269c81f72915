/*
 * Holds a wrong-question record: subject, grade, source, URL and knowledge codes.
 * getKnowledgeCodes turns the code array into a JSON array string, so codes k1 and k2 become
 * ["k1","k2"].
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.mode;

import com.google.gson.Gson;

import java.io.Serializable;

public class WrongInfo implements Serializable {
    public String subjectCode;
    public String gradeCode;
    public String[] knowledgeCodes;
    public String sourceCode;
    private String url;

    public String getKnowledgeCodes() {
        return new Gson().toJson(knowledgeCodes);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
