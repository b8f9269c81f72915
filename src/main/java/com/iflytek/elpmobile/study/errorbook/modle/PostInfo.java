/*
 * Groups what is posted for one corrected topic: the corrected answer text, the corrected pictures
 * as Bitmaps, and the topic and topic set ids, all set and read through plain accessors.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class PostInfo implements Serializable {

    /**
     * 批改后的答案
     */
    private String correctedAnswer;

    /**
     * 批改后的图片
     */
    private List<Bitmap> pictures;

    private String topicId;

    private String topicSetId;

    public String getCorrectedAnswer() {
        return correctedAnswer;
    }

    public List<Bitmap> getPictures() {
        return pictures;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setCorrectedAnswer(String correctedAnswer) {
        this.correctedAnswer = correctedAnswer;
    }

    /**
     * Keeps the caller's list as given; neither the list nor its Bitmaps are copied.
     */
    public void setPictures(List<Bitmap> pictures) {
        this.pictures = pictures;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }
}
