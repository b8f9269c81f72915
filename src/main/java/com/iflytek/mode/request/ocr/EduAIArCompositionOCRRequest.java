/*
 * Carries one OCR request as a mutable bean: a Base, the image as imageBase64 or imageUrl, a type
 * string and an ext map with Object values. Only ext gets a starting value.
 */
package com.iflytek.mode.request.ocr;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

public class EduAIArCompositionOCRRequest {
    private Base base;
    /**
     * Begins as an empty map that getExt returns directly, so entries can be added in place.
     * setExt swaps out the whole map.
     */
    private Map<String, Object> ext = new HashMap();
    private String imageBase64;
    private String imageUrl;
    private String type;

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

    public String getType() {
        return this.type;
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

    public void setType(String type) {
        this.type = type;
    }
}
