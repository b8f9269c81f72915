/*
 * Describes one sub-recognition inside a topic region: an int blankArea, its own coord, an image
 * as base64 text and as a URL, a recogType string, and a titleIndex and titleType of its own at
 * this level. Every accessor stores or returns its field as is.
 */
package com.iflytek.mode.response.homework;

public class EduAIHomeworkCombinationTopicRegionSubRecog {

    /**
     * Defaults to 0 when never set, so an absent value and an explicit 0 look the same.
     */
    private int blankArea;
    private EduAIHomeworkCombinationTopicRegionCoord coord;
    private String imageBase64;
    private String imageUrl;
    private String recogType;

    public int getBlankArea() {
        return blankArea;
    }

    public EduAIHomeworkCombinationTopicRegionCoord getCoord() {
        return coord;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRecogType() {
        return recogType;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setBlankArea(int blankArea) {
        this.blankArea = blankArea;
    }

    public void setCoord(EduAIHomeworkCombinationTopicRegionCoord coord) {
        this.coord = coord;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRecogType(String recogType) {
        this.recogType = recogType;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    /**
     * Declared after the accessors, which Java permits. titleIndex defaults to 0 and titleType to
     * null, independent of the enclosing region's values.
     */
    private int titleIndex;
    private String titleType;

}
