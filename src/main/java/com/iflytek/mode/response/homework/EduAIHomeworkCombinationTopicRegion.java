/*
 * Describes one topic region: its coord, an image as base64 text, string regionType and titleType,
 * a titleId string, an int titleIndex, an int hasQid, and a list of sub-recognitions that each
 * carry their own coord and image. The accessors just store and return values.
 */
package com.iflytek.mode.response.homework;

import java.util.ArrayList;
import java.util.List;

public class EduAIHomeworkCombinationTopicRegion {
    private EduAIHomeworkCombinationTopicRegionCoord coord;
    /**
     * An int rather than a boolean, defaulting to 0; nothing limits it to 0 or 1.
     */
    private int hasQid;
    private String imageBase64;
    private String regionType;

    public EduAIHomeworkCombinationTopicRegionCoord getCoord() {
        return coord;
    }

    public int getHasQid() {
        return hasQid;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getRegionType() {
        return regionType;
    }

    public List<EduAIHomeworkCombinationTopicRegionSubRecog> getSubRecogs() {
        return subRecogs;
    }

    public String getTitleId() {
        return titleId;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setCoord(EduAIHomeworkCombinationTopicRegionCoord coord) {
        this.coord = coord;
    }

    public void setHasQid(int hasQid) {
        this.hasQid = hasQid;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }

    public void setSubRecogs(List<EduAIHomeworkCombinationTopicRegionSubRecog> subRecogs) {
        this.subRecogs = subRecogs;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    private String titleId;
    /**
     * titleIndex defaults to 0, so an unset index reads the same as index 0.
     */
    private int titleIndex;

    private String imageUrl;
    private String titleType;
    /**
     * Starts as an empty ArrayList, so getSubRecogs() returns a size-0 list rather than null for a
     * region built without sub-recognitions. setSubRecogs replaces the reference without copying.
     */
    private List<EduAIHomeworkCombinationTopicRegionSubRecog> subRecogs = new ArrayList<>();
}
