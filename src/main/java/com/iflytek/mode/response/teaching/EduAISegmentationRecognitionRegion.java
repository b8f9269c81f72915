/*
 * Describes one question region cut from a homework page: its title id, type and index, its box
 * and contour coordinates, a main image as base64, and the sub-recognitions found inside it. The
 * lists for sub-recognitions and extra images start empty, while the contour list starts null, so
 * only those first two can be iterated without a null check.
 */
package com.iflytek.mode.response.teaching;

import java.util.ArrayList;
import java.util.List;

public class EduAISegmentationRecognitionRegion {


    /*题号*/
    private String titleId;
    /*题目类型*/
    private String titleType;
    /*题目索引*/
    private int titleIndex;
    /*主体图片坐标*/
    private EduAISegmentationCoord coord;
    /*主体图片坐标轮廓列表*/
    private List<EduAISegmentationCoord> coordList;
    /*是否有自切的小图片*/
    private int hasQid;

    /**
     * Starts as an empty list, so getSubRecogs is non-null unless setSubRecogs is given null; the
     * getter hands back the live list, so adding to it changes this region.
     */
    private List<EduAITopicSegmentationRegionSubRecog> subRecogs = new ArrayList<>();
    /*主体图片信息*/
    private String imageBase64;
    private List<String> imageBase64List = new ArrayList<>();

    public EduAISegmentationCoord getCoord() {
        return coord;
    }

    public List<EduAISegmentationCoord> getCoordList() {
        return coordList;
    }

    /**
     * hasQid is an int flag that reads 0 when unset; this class gives no meaning to other values.
     */
    public int getHasQid() {
        return hasQid;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public List<String> getImageBase64List() {
        return imageBase64List;
    }

    public List<EduAITopicSegmentationRegionSubRecog> getSubRecogs() {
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

    public void setCoord(EduAISegmentationCoord coord) {
        this.coord = coord;
    }

    public void setCoordList(List<EduAISegmentationCoord> coordList) {
        this.coordList = coordList;
    }

    public void setHasQid(int hasQid) {
        this.hasQid = hasQid;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setImageBase64List(List<String> imageBase64List) {
        this.imageBase64List = imageBase64List;
    }

    public void setSubRecogs(List<EduAITopicSegmentationRegionSubRecog> subRecogs) {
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
}
