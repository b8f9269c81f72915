/*
 * Pairs an answer string with its location list; the list starts empty rather than null, but the
 * setter keeps the caller's list itself, so passing null makes the getter return null.
 */
package com.iflytek.mode.request.teaching;

import java.util.ArrayList;
import java.util.List;

public class EduAIAnswerInfo {
    private String answer;
    private List<EduAILocationInfo> location = new ArrayList<>();
    public String getAnswer() {
        return answer;
    }

    public List<EduAILocationInfo> getLocation() {
        return location;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setLocation(List<EduAILocationInfo> location) {
        this.location = location;
    }
}
