/*
 * Holds a photo reject request made of a Base object, a Base64 image string and an extra map.
 */
package com.iflytek.mode.request.teaching;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

public class EduAIPhotoRejectRequest {
    private Base base;
    private String imageBase64;
    /**
     * Starts empty and is handed out by reference, so entries can be added in place until setExt
     * replaces it.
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

    public void setBase(Base base) {
        this.base = base;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }
}
