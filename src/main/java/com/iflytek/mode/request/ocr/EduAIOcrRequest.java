/*
 * Mutable request bean for an OCR call. Fields are stored as given, with no validation or defaults
 * beyond Java's, so dpi starts at 0 and the other fields at null until they are set.
 */
package com.iflytek.mode.request.ocr;

import java.util.Map;

public class EduAIOcrRequest {
    /**
     * Shared Base block, written with its full name instead of being imported.
     */
    private com.iflytek.mode.request.Base base;
    private String image;
    private String type;
    private String language;
    /**
     * Open-ended extra parameters keyed by name, with Object values; the setter keeps the caller's
     * map rather than copying it.
     */
    private Map<String,Object> ext;
    private String imageUrl;
    private int dpi;

    public com.iflytek.mode.request.Base getBase() {
        return base;
    }

    public void setBase(com.iflytek.mode.request.Base base) {
        this.base = base;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Map<String,Object> getExt() {
        return ext;
    }

    public void setExt(Map<String,Object> ext) {
        this.ext = ext;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }
}
