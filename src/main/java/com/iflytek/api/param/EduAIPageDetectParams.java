/*
 * Holds a page-detection request: the image as a Base64 string, as a URL, or both, plus an ext map
 * of extra fields.
 */
package com.iflytek.api.param;

import java.util.Map;

public class EduAIPageDetectParams {
    private String imageBase64;
    private String imageUrl;
    /**
     * Stored by reference, so getExt returns the same map the caller passed in.
     */
    private Map<String, Object> ext;

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
