/*
 * Models one video entry and builds lists of them from JSON array text. The static
 * toVideoPositionInfoList parses the whole body as an array. It turns each element into a fresh
 * instance by copying eighteen keys through the setters, then returns the list in array order.
 * Instances are plain mutable holders whose getters and setters touch only that object's own
 * fields. Being Serializable, a whole instance can be written out by Java serialization.
 */
package com.iflytek.elpmobile.paper.model;

import com.iflytek.elpmobile.framework.utils.JSONPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPositionInfo implements Serializable {
    private String url;
    private String title;
    private String id;
    private int length;
    /**
     * The int fields (length, playCount, likeCount, dislikeCount, sort) hold 0 when the JSON lacks
     * the key or holds a value optInt cannot convert.
     */
    private int playCount;
    private String grade;
    private String gradeName;
    private String subject;
    private String lesson;
    private String owner;
    private int likeCount;
    private int dislikeCount;
    private String thumbnail;
    /**
     * Copied as-is from the "sort" key; nothing in this class orders the list by it, so entries
     * keep the array's order.
     */
    private int sort;
    private String ext01;
    private String ext02;
    private String source;
    private String playKey;

    /**
     * Whenever it returns, the list is new and non-null. A body that is not a JSON array is
     * caught, its stack trace printed, and an empty list returned instead of an exception.
     * Example: [{"id":"a","length":90}] yields one entry with id "a", length 90, title "" and
     * playCount 0.
     */
    public static List<VideoPositionInfo> toVideoPositionInfoList(String responseBody) {
        JSONArray jsonObject = null;
        try {
            jsonObject = new JSONArray(responseBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<VideoPositionInfo> infoList = new ArrayList<>();
        // The parse failed, so jsonObject stayed null and the empty list goes back without
        // entering the loop.
        if (jsonObject == null) return infoList;
        for (int i = 0; i < jsonObject.length(); i++){
            JSONObject tagObject = JSONPUtils.getJsonObjectAt(jsonObject, i);
            // A fresh instance for each element, so no two entries share state.
            VideoPositionInfo info = new VideoPositionInfo();
            // optString gives "" for a missing key, so absent text fields end up as empty strings,
            // not null.
            info.setId(tagObject.optString("id"));
            info.setUrl(tagObject.optString("url"));
            info.setTitle(tagObject.optString("title"));
            info.setOwner(tagObject.optString("owner"));
            // optInt gives 0 for a missing or non-numeric key; a numeric string such as "90" is
            // converted to 90.
            info.setLength(tagObject.optInt("length"));
            info.setPlayCount(tagObject.optInt("playCount"));
            info.setGrade(tagObject.optString("grade"));
            info.setGradeName(tagObject.optString("gradeName"));
            info.setSubject(tagObject.optString("subject"));
            info.setLesson(tagObject.optString("lesson"));
            info.setLikeCount(tagObject.optInt("likeCount"));
            info.setDislikeCount(tagObject.optInt("dislikeCount"));
            info.setThumbnail(tagObject.optString("thumbnail"));
            info.setSort(tagObject.optInt("sort"));
            info.setExt01(tagObject.optString("ext01"));
            info.setExt02(tagObject.optString("ext02"));
            info.setSource(tagObject.optString("source"));
            info.setPlayKey(tagObject.optString("playKey"));
            // Entries are added in array order, so index i in the list matches index i in the
            // body.
            infoList.add(info);
        }
        return infoList;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public String getExt01() {
        return ext01;
    }

    public String getExt02() {
        return ext02;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public String getLesson() {
        return lesson;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getOwner() {
        return owner;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getPlayKey() {
        return playKey;
    }

    public int getSort() {
        return sort;
    }

    public String getSource() {
        return source;
    }

    public String getSubject() {
        return subject;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public void setExt01(String ext01) {
        this.ext01 = ext01;
    }

    public void setExt02(String ext02) {
        this.ext02 = ext02;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayKey(String playKey) {
        this.playKey = playKey;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
