/*
 * Mutable Serializable result of a scanned QR code: a video URL, its total duration kept as a
 * String, and an untyped extra value. OtherInfoBean is a separate Serializable holder for a topic
 * id and an exam code.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * 扫描二维码后的解析
 */
public class ScanResultInfo implements Serializable {

    private String videoUrl;//视频链接
    private String videoDuration;//视频总时长
    /**
     * Typed as Object, so callers must check its runtime type before casting. Serializing this
     * object fails if the stored value is not Serializable.
     */
    private Object otherInfo;//其他信息

    public Object getOtherInfo() {
        return otherInfo;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setOtherInfo(Object otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public static class OtherInfoBean implements Serializable {

        private String topicId;//习题id
        private String exemCode;//考试码

        public String getExemCode() {
            return exemCode;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setExemCode(String exemCode) {
            this.exemCode = exemCode;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }
    }
}
