/*
 * Holds an image-enhance result: engine info, a protocol string, and the image as base64 text and
 * as a URL. It has the same fields as EduAIHomeworkCombinationCustomTopic except the region list,
 * and every field stays null until its setter runs.
 */
package com.iflytek.mode.response.homework;

public class EduAIHomeworkCombinationImgEnhance {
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


}
