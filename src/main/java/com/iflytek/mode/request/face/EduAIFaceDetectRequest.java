/*
 * Carries one detection input as an image URL and as Base64 image data, with a faceField string
 * and a Base header. It has no ext map, and all fields start null.
 */
package com.iflytek.mode.request.face;

import com.iflytek.mode.request.Base;

public class EduAIFaceDetectRequest {

    private String imageUrl;

    private String imageBase64;
    /**
     * Stored and returned as an opaque string; nothing in this class parses it.
     */
    private String faceField;

    private Base base;

    public Base getBase() {
        return base;
    }

    public String getFaceField() {
        return faceField;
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

    public void setFaceField(String faceField) {
        this.faceField = faceField;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
