/*
 * One step of a plan's timeline, running from startTimestamp to endTimestamp. Its actionType
 * decides whether topic or video holds the step's content, and getActionDuration derives the
 * length from the two stamps.
 */
package com.iflytek.elpmobile.pocketplayer.model.aiplanlearning;

import java.io.Serializable;

public class AiPlanLearningAction implements Serializable {
    public int index;
    public int startTimestamp;
    public int endTimestamp;
    public AiPlanLearningActionType actionType;

    //home work content
    public AiPlanQuestionInfo topic;
    //video content
    public AiPlanVideoInfo video;
    public boolean isKnowledgeVideoPlayed; //知识点视频是否被观看

    public AiPlanLearningAction() {
    }

    public boolean isVideo() {
        // ANSWER_VIDEO counts as video too. A null actionType makes both isVideo and isHomeWork
        // false.
        return this.actionType == AiPlanLearningActionType.VIDEO || this.actionType == AiPlanLearningActionType.ANSWER_VIDEO;
    }

    public boolean isHomeWork() {
        return  this.actionType == AiPlanLearningActionType.HOMEWORK;
    }

    public int getActionDuration(){
        // Plain difference, so start 30 and end 75 give 45. Reversed stamps yield a negative
        // value.
        return endTimestamp - startTimestamp;
    }

    public AiPlanQuestionInfo getTopic() {
        return topic;
    }

    public void setTopic(AiPlanQuestionInfo topic) {
        this.topic = topic;
    }

    public AiPlanVideoInfo getVideo() {
        return video;
    }

    public void setVideo(AiPlanVideoInfo video) {
        this.video = video;
    }
}
