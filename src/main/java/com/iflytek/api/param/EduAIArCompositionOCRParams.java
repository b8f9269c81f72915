/*
 * Request holder for composition OCR. The type defaults to "cn_ar_composition", the image is given
 * as base64 or as a URL, and ext carries extra key-value parameters.
 */
package com.iflytek.api.param;

import java.util.HashMap;
import java.util.Map;

public class EduAIArCompositionOCRParams {
    private String type = "cn_ar_composition";
    private String imageBase64;
    private String imageUrl;
    private Map<String, Object> ext = new HashMap<>();

    public EduAIArCompositionOCRParams() {
    }

    /**
     * The map is rebuilt if setExt(null) was called, so callers can always put entries into the
     * returned map.
     */
    public Map<String, Object> getExt() {
        if (ext == null) {
            ext = new HashMap<>();
        }
        return ext;
    }

    public String getImageBase64() {
        return this.imageBase64;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getType() {
        return this.type;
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

    /**
     * Replaces the default type string.
     */
    public void setType(String type) {
        this.type = type;
    }
}
