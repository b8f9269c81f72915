/*
 * Holds an after-class topic request: the image as a Base64 string, a type string, and an ext map
 * of extra fields.
 */
package com.iflytek.api.param;

import java.util.Map;

public class EduAIAfterClassTopicParams {
    private String imageBase64;
    private String type;
    /**
     * Stored by reference, so getExt returns the caller's own map and later changes to that map
     * show up here.
     */
    private Map<String, Object> ext;

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
