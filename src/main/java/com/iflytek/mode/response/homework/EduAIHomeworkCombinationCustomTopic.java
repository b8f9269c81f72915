/*
 * Holds one custom-topic result: engine info, a protocol string, an image as both base64 text and
 * a URL, and a list of topic regions. The accessors store and return values with no checks.
 */
package com.iflytek.mode.response.homework;

import java.util.ArrayList;
import java.util.List;

public class EduAIHomeworkCombinationCustomTopic {
    private EduAIHomeworkCombinationEngineInfo engineInfo;
    private String imageBase64;
    private String imageUrl;
    private String protocol;

    public EduAIHomeworkCombinationEngineInfo getEngineInfo() {
        return engineInfo;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Returns the live list, so callers can add regions directly. It is never null unless
     * setRegion(null) was called.
     */
    public List<EduAIHomeworkCombinationTopicRegion> getRegion() {
        return region;
    }

    public void setEngineInfo(EduAIHomeworkCombinationEngineInfo engineInfo) {
        this.engineInfo = engineInfo;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRegion(List<EduAIHomeworkCombinationTopicRegion> region) {
        this.region = region;
    }

    /**
     * Starts as an empty ArrayList, so on a fresh object getRegion().size() is 0 and a loop over
     * it runs zero times instead of throwing NullPointerException.
     */
    private List<EduAIHomeworkCombinationTopicRegion> region = new ArrayList<>();

}
