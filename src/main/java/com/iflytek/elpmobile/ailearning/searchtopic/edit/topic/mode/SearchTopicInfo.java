/*
 * Carries one photo-search request (image path, phase, subject) and collects its outcome: the
 * upload URL, the search result and the image size. The presenter reads needUpdateImage and
 * needSearchTopic to decide which steps still have to run.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.mode;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.TopicInfo;

import java.io.Serializable;

public class SearchTopicInfo implements Serializable {

    public String imagePath;
    public String phaseCode;
    public String subjectCode;

    public TopicInfo topicInfo;

    public int imageWidth;
    public int imageHeight;

    public String uploadImageUrl;


    public SearchTopicInfo(String imagePath, String phaseCode, String subjectCode) {
        this.imagePath = imagePath;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
    }

    /**
     * Returns the same-topic list as JSON, or an empty string when the result, its data or the
     * list is missing.
     */
    public String getTopics() {
        if (topicInfo != null && topicInfo.data != null && topicInfo.data.sameTopics != null) {
            return new Gson().toJson(topicInfo.data.sameTopics);
        }
        return "";
    }

    public String getTraceId() {
        return topicInfo != null ? topicInfo.traceId : "";
    }

    /**
     * Returns true as soon as one non-null topic has sameFlag set. An absent or empty list, or one
     * holding only null entries, gives false.
     */
    public boolean hasSameTopic() {
        boolean hasSameTopic = false;
        if (topicInfo != null && topicInfo.data != null && topicInfo.data.sameTopics != null) {
            for (TopicInfo.Topic sameTopic : topicInfo.data.sameTopics) {
                if (sameTopic != null && sameTopic.sameFlag) {
                    hasSameTopic = true;
                    break;
                }
            }
        }
        return hasSameTopic;
    }

    /**
     * Returns true both when no search has run and when the last search failed.
     */
    public boolean needSearchTopic() {
        return topicInfo == null || !topicInfo.isSuccess();
    }

    /**
     * TextUtils.isEmpty counts null and "" as empty, so a blank path never triggers an upload.
     */
    public boolean needUpdateImage(){
        return !TextUtils.isEmpty(imagePath)&&TextUtils.isEmpty(uploadImageUrl);
    }

    public void setImageInfo(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }
}
