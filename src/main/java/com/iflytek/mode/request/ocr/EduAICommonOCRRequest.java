/*
 * Carries one OCR request as a mutable bean: a Base, the image as inline Base64 or as a URL, a
 * language string and an ext map with Object values. Every value is stored and returned exactly as
 * set.
 */
package com.iflytek.mode.request.ocr;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

public class EduAICommonOCRRequest {
    private Base base;
    /**
     * Empty on construction, so extra keys can be put through getExt. After setExt(null), getExt
     * returns null.
     */
    private Map<String, Object> ext = new HashMap();
    private String imageBase64;
    private String imageUrl;
    private String language;

    public Base getBase() {
        return this.base;
    }

    public Map<String, Object> getExt() {
        return this.ext;
    }

    public String getImageBase64() {
        return this.imageBase64;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLanguage() {
        return this.language;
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

    public void setLanguage(String language) {
        this.language = language;
    }
}
