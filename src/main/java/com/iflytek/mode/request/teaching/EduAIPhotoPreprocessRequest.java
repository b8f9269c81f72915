/*
 * Carries a preprocessing request: a Base object, an image as a URL or Base64 string, a list of
 * preprocess steps and an extra map, all stored and returned as given.
 */
package com.iflytek.mode.request.teaching;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduAIPhotoPreprocessRequest {
    private Base base;
    private String imageUrl;
    private String imageBase64;
    /**
     * Unlike the ext map, this list has no default, so getPreprocessList returns null until a list
     * is set; callers must check before iterating.
     */
    private List<EduAIPreprocessInfo> preprocessList;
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

    public List<EduAIPreprocessInfo> getPreprocessList() {
        return preprocessList;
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

    public void setPreprocessList(List<EduAIPreprocessInfo> preprocessList) {
        this.preprocessList = preprocessList;
    }
}
