/*
 * Holds a page detect request: a Base object, an image as a URL or Base64 string, and an open map
 * of extra keyed values.
 */
package com.iflytek.mode.request.teaching;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

public class EduAIPageDetectRequest {
    private Base base;
    private String imageUrl;
    private String imageBase64;
    /**
     * Starts empty; the getter hands out this same map, so entries can be added in place, but
     * setExt may replace it with null.
     */
    private Map<String, Object> ext = new HashMap<>();
    public Base getBase() {
        return base;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
