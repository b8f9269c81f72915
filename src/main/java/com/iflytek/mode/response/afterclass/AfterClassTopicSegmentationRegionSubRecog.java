/*
 * Describes one recognized item inside a topic region: its text content, type, confidence,
 * coordinates, score, a rejection value and blank area value as ints, an image as Base64 text, and
 * a list of alternative candidates. Coordinates reuse the region coordinate type. Every field is
 * read and written through plain getters and setters with no checks.
 */
package com.iflytek.mode.response.afterclass;

import java.util.List;

public class AfterClassTopicSegmentationRegionSubRecog {

    private int titleIndex;
    /**
     * A float confidence that reads 0.0 when unset; each candidate keeps its own confidence as
     * text instead.
     */
    private float conf;
    private String content;
    private String type;
    /**
     * recRejection, blankArea and score are ints, so each reads 0 if never set.
     */
    private int recRejection;
    private String imageBase64;
    private int blankArea;
    private AfterClassTopicSegmentationRegionCoord coord;
    private int score;
    /**
     * No initializer, so the candidate list stays null until setCandidates runs.
     */
    private List<AfterClassTopicSegmentationRegionSubRecogCandidate> candidates;

    public int getBlankArea() {
        return blankArea;
    }

    public List getCandidates() {
        return candidates;
    }

    public float getConf() {
        return conf;
    }

    public String getContent() {
        return content;
    }

    public AfterClassTopicSegmentationRegionCoord getCoord() {
        return coord;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public int getRecRejection() {
        return recRejection;
    }

    public int getScore() {
        return score;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public String getType() {
        return type;
    }

    public void setBlankArea(int blankArea) {
        this.blankArea = blankArea;
    }

    public void setCandidates(List candidates) {
        this.candidates = candidates;
    }

    public void setConf(float conf) {
        this.conf = conf;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoord(AfterClassTopicSegmentationRegionCoord coord) {
        this.coord = coord;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setRecRejection(int recRejection) {
        this.recRejection = recRejection;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public void setType(String type) {
        this.type = type;
    }
}
