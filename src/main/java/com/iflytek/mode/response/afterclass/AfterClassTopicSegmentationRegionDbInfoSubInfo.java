/*
 * Holds one sub-entry of a database match: a title index plus lists of answer and analysis
 * strings.
 */
package com.iflytek.mode.response.afterclass;

import java.util.ArrayList;
import java.util.List;

public class AfterClassTopicSegmentationRegionDbInfoSubInfo {

    private int titleIndex;
    /**
     * Both lists start empty, so reading them before a setter gives an empty list, not null; the
     * getters return the stored lists themselves.
     */
    private List<String> answer = new ArrayList<>();
    private List<String> analysis = new ArrayList<>();

    public List<String> getAnalysis() {
        return analysis;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public void setAnalysis(List<String> analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }
}
