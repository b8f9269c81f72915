/*
 * Describes one segmented topic region: its coordinates, a type and title type, a title index, an
 * image of the region as Base64 text, the matched database entry and the list of sub-recognitions
 * inside it. Unlike the region list on the topic bean, subRecogs has no initializer, so
 * getSubRecogs returns null until setSubRecogs is called.
 */
package com.iflytek.mode.response.afterclass;

import java.util.List;

public class AfterClassTopicSegmentationRegion {

    private AfterClassTopicSegmentationRegionDbInfo dbInfo;
    /**
     * An int index that reads 0 when unset; sub-recognitions and database sub-entries also hold
     * their own titleIndex field.
     */
    private int titleIndex;
    private AfterClassTopicSegmentationRegionCoord coord;
    private String type;
    /**
     * Holds the image as Base64 text, not bytes, so it must be decoded before use as an image.
     */
    private String imageBase64;
    private List<AfterClassTopicSegmentationRegionSubRecog> subRecogs;
    private String titleType;

    public AfterClassTopicSegmentationRegionCoord getCoord() {
        return coord;
    }

    public AfterClassTopicSegmentationRegionDbInfo getDbInfo() {
        return dbInfo;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public List<AfterClassTopicSegmentationRegionSubRecog> getSubRecogs() {
        return subRecogs;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public String getTitleType() {
        return titleType;
    }

    public String getType() {
        return type;
    }

    public void setCoord(AfterClassTopicSegmentationRegionCoord coord) {
        this.coord = coord;
    }

    public void setDbInfo(AfterClassTopicSegmentationRegionDbInfo dbInfo) {
        this.dbInfo = dbInfo;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setSubRecogs(List<AfterClassTopicSegmentationRegionSubRecog> subRecogs) {
        this.subRecogs = subRecogs;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
