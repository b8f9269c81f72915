/*
 * Holds one alternative reading for a sub-recognition, with its content, confidence and rank all
 * stored as strings, so a caller must parse conf and rank before comparing them as numbers.
 */
package com.iflytek.mode.response.afterclass;

public class AfterClassTopicSegmentationRegionSubRecogCandidate {

    private String conf;
    private String content;
    private String rank;

    public String getConf() {
        return conf;
    }

    public String getContent() {
        return content;
    }

    public String getRank() {
        return rank;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
