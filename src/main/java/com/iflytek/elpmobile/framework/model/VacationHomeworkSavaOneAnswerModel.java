/*
 * Holds one saved answer: a list of pictures, an answer text and an offline marker.
 * SubjectiveAccessoryInfo and VideoAccessoryInfo fill it in through their accessors. toJsonString
 * turns it into JSON with Gson, writing the picture list under the key "pic". AnswerPic pairs a
 * picture URL with its thumbnail URL.
 */
package com.iflytek.elpmobile.framework.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VacationHomeworkSavaOneAnswerModel implements Serializable {

    private static final long serialVersionUID = 4233107828867344467L;

    /**
     * Keeps the JSON key as "pic" even if the field is renamed.
     */
    @SerializedName("pic")
    private List<AnswerPic> pic;

    private String          text;
    
    private String          offline;

    /**
     * Copies the field references, so the new model shares the source's picture list. Removing a
     * picture from one model also removes it from the other.
     */
    public VacationHomeworkSavaOneAnswerModel(VacationHomeworkSavaOneAnswerModel model) {
        this.text = model.text;
        this.pic = model.pic;
        this.offline = model.offline;
    }

    public VacationHomeworkSavaOneAnswerModel() {
    }
    
    
    public String getOffline() {
        return offline;
    }

    
    public List<AnswerPic> getPicList() {
        return pic;
    }

    public String getText() {
        return text;
    }

    /**
     * An index past the end does nothing. With three pictures, index 3 returns without change and
     * index 2 removes the last picture.
     */
    public void removePicAt(int paramInt) {
        if (paramInt > (this.pic.size() - 1))
            return;
        pic.remove(paramInt);
        return;
    }
    
    public void setOffline(String offline) {
        this.offline = offline;
    }
    
    public void setPicList(List<AnswerPic> list) {
        pic = list;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * Writes the fields that are not null. Gson leaves out null fields by default, so a model with
     * only text has no "pic" key.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    
    public static class AnswerPic implements Serializable {

        private static final long serialVersionUID = 820638400634321751L;

        private String            thumbnail;

        private String            url;

        public String getThumbnail() {
            return this.thumbnail;
        }

        public String getUrl() {
            return this.url;
        }

        public void setThumbnail(String str) {
            this.thumbnail = str;
        }

        public void setUrl(String str) {
            this.url = str;
        }
    }
}
