/*
 * Turns a JSON reply holding a "videos" array into a list of video entries, each tied to the
 * knowledge point whose id and name the caller passes in. The static parser builds one instance
 * per array element and fills it through the setters below: the inherited base fields (id, title,
 * URLs, length) and this class's own watch count and knowledge fields. An empty input or any parse
 * failure yields null, while an empty array yields an empty list.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgeVideoInfo extends BaseVideoDetailInfo {

    private static final long serialVersionUID = 1789900243800799477L;

    protected int watchNum;
    /**
     * Not read from the JSON: the caller's knowledgeId and knowledgeName are copied into every
     * entry the parser builds.
     */
    protected String knowledgeId;
    protected String knowledgeName;

    /**
     * Returns null for null or empty info, and also when anything throws, since a missing "videos"
     * key makes getJSONArray throw. A failure partway through the array also returns null rather
     * than the entries built so far. Missing string keys come back from optString as empty strings
     * and missing numbers as 0, so an element {"id":"a"} yields title "", length 0 and watchNum 0.
     */
    public static List<KnowledgeVideoInfo> getKnowledgeVideoListFromJson(String info, String knowledgeId, String knowledgeName) {
        if (TextUtils.isEmpty(info)) return null;
        List<KnowledgeVideoInfo> videoList = new ArrayList<>();
        try {
            JSONObject infoObj = new JSONObject(info);
            JSONArray videosObj = infoObj.getJSONArray("videos");
            if (null == videosObj || videosObj.length() == 0) {
                return videoList;
            }
            for (int i = 0; i < videosObj.length(); i++) {
                JSONObject videoObj = videosObj.getJSONObject(i);
                KnowledgeVideoInfo knowledgeVideoInfo = new KnowledgeVideoInfo();
                knowledgeVideoInfo.setId(videoObj.optString("id"));
                knowledgeVideoInfo.setTitle(videoObj.optString("title"));
                knowledgeVideoInfo.setVideoUrl(videoObj.optString("url"));
                knowledgeVideoInfo.setThumbnailUrl(videoObj.optString("thumbnail"));
                knowledgeVideoInfo.setLength(videoObj.optInt("length"));
                knowledgeVideoInfo.setWatchNum(videoObj.optInt("watchNum"));
                knowledgeVideoInfo.setKnowledgeId(knowledgeId);
                knowledgeVideoInfo.setKnowledgeName(knowledgeName);
                videoList.add(knowledgeVideoInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoList = null;
        }
        return videoList;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    /**
     * These four setters write fields declared in BaseVideoDetailInfo, so the parser can fill the
     * inherited video details.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
