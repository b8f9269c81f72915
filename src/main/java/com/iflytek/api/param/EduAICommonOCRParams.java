/*
 * Parameters for general OCR: an image as base64 or URL, a language, and a map of extra
 * parameters.
 */
package com.iflytek.api.param;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class EduAICommonOCRParams {

    private String imageBase64;
    private String imageUrl;
    private String language;
    private Map<String, Object> ext = new HashMap<>();

    /**
     * Rebuilds the map after setExt(null), so the returned map is never null.
     */
    public Map<String, Object> getExt() {
        if (ext == null) {
            ext = new HashMap<>();
        }
        return ext;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLanguage() {
        // A null or empty language is replaced by "cn" and written back, so after the first read
        // the default is stored in the field.
        if (TextUtils.isEmpty(language)) {
            language = "cn";
        }
        return language;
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

    public void setLanguage(String language) {
        this.language = language;
    }
}
