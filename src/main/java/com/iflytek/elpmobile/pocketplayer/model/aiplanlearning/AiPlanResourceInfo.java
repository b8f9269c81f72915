/*
 * Serializable grouping of one plan resource's ids, knowledge point name, anchor and reporting
 * settings, and its question and video lists.
 */
package com.iflytek.elpmobile.pocketplayer.model.aiplanlearning;

import java.io.Serializable;
import java.util.List;

public class AiPlanResourceInfo implements Serializable {
    public String sourceId;   //规划ID
    public String resourceId;   //资源ID
    public String pointId;
    public String axSpecificInfoId; //具体知识点ID
    public String knowledgeName;    //知识点名称
    public String videoAnchorPoint; //视频锚点
    /**
     * The interval in seconds is kept as a String, so a caller has to parse it before using it as
     * a number.
     */
    public String reportingInterval;    //上报间隔（单位s）
    public List<AiPlanQuestionInfo> topicList; //题目列表
    public List<AiPlanVideoInfo> videoList; //视频列表
}
