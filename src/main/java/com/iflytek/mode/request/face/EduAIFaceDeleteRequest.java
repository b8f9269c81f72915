/*
 * Names one image id to delete and carries a Base header and a string-to-string extParams map that
 * starts empty.
 */
package com.iflytek.mode.request.face;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

public class EduAIFaceDeleteRequest {

    private String imageId;

    /**
     * getExtParams returns this live map, and setExtParams replaces it with the caller's own
     * reference.
     */
    private Map<String ,String> extParams = new HashMap<>();

    private Base base;

    public Base getBase() {
        return base;
    }

    public Map<String, String> getExtParams() {
        return this.extParams;
    }

    public String getImageId() {return this.imageId;}

    public void setBase(Base base) {
        this.base = base;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setImageId(String imgId) { this.imageId = imgId;}
}
