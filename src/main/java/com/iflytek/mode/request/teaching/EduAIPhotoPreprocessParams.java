/*
 * Collects preprocessing parameters: an image as a URL or Base64 string, a list of preprocess
 * steps and an extra map, the last of which never reads back as null.
 */
package com.iflytek.mode.request.teaching;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduAIPhotoPreprocessParams {
    private String imageUrl;
    private String imageBase64;
    private List<EduAIPreprocessInfo> preprocessList = new ArrayList<>();
    private Map<String, Object> ext = new HashMap<>();
    /**
     * Recreates an empty map when the field is null, so even after setExt(null) this getter
     * returns a usable map; the new map is stored, so later calls return the same one.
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

    public List<EduAIPreprocessInfo> getPreprocessList() {
        return preprocessList;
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
