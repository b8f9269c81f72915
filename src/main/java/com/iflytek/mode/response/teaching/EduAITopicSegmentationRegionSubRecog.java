/*
 * Holds one sub-recognition inside a question region: a type string, its index in the whole
 * homework, the recognised content with a result code and error text, its image as base64, and its
 * box and contour coordinates on the source image. Only imageBase64List starts as an empty list;
 * coordList and every string start null.
 */
package com.iflytek.mode.response.teaching;

import java.util.ArrayList;
import java.util.List;

public class EduAITopicSegmentationRegionSubRecog {
    /*题目类型，自定义switch*/
    private String type;
    /*题目在整张作业中的索引*/
    private int titleIndex;
    /*识别结果内容*/
    private String content;
    /*识别结果*/
    private String recogCode;
    /*识别错误信息*/
    private String recogErrorInfo;
    /*子图片信息base64*/
    private String imageBase64;
    /**
     * Initialised empty, so getImageBase64List is non-null unless setImageBase64List passes null;
     * the setter stores the caller's list itself, so later changes to it show here.
     */
    private List<String> imageBase64List = new ArrayList<>();
    /*子图在原图上的坐标*/
    private EduAISegmentationCoord coord;
    /*子图在原图的坐标轮廓*/
    private List<EduAISegmentationCoord> coordList;
    /*子图对应的题目类型*/
    private String titleType;

    public String getContent() {
        return content;
    }

    public EduAISegmentationCoord getCoord() {
        return coord;
    }

    public List<EduAISegmentationCoord> getCoordList() {
        return coordList;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public List<String> getImageBase64List() {
        return imageBase64List;
    }

    public String getRecogCode() {
        return recogCode;
    }

    public String getRecogErrorInfo() {
        return recogErrorInfo;
    }

    /**
     * The index counts across the whole homework, not within the parent region, and reads 0 when
     * unset.
     */
    public int getTitleIndex() {
        return titleIndex;
    }

    /**
     * titleType and type are separate fields, and nothing here keeps them in step.
     */
    public String getTitleType() {
        return titleType;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoord(EduAISegmentationCoord coord) {
        this.coord = coord;
    }

    public void setCoordList(List<EduAISegmentationCoord> coordList) {
        this.coordList = coordList;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setImageBase64List(List<String> imageBase64List) {
        this.imageBase64List = imageBase64List;
    }

    public void setRecogCode(String recogCode) {
        this.recogCode = recogCode;
    }

    public void setRecogErrorInfo(String recogErrorInfo) {
        this.recogErrorInfo = recogErrorInfo;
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
