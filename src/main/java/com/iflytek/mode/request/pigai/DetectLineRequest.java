/*
 * Holds one request as a mutable bean: a Base, the image as imageBase64 or imageUrl, and an ext
 * map with Object values.
 */
package com.iflytek.mode.request.pigai;

import com.iflytek.mode.request.Base;

import java.util.Map;

public class DetectLineRequest {
    private Base base;
    /**
     * Left null at construction. Until setExt supplies a map, getExt returns null and
     * getExt().put(...) throws a NullPointerException.
     */
    private Map<String, Object> ext;
    private String imageBase64;
    private String imageUrl;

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
