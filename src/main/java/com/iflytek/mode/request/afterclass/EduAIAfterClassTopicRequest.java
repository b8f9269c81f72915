/*
 * Carries a type string, Base64 image data and a Base header for one request, plus a free-form ext
 * map whose values may be any object.
 */
package com.iflytek.mode.request.afterclass;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

public class EduAIAfterClassTopicRequest {

    private String type;

    private String imageBase64;

    private Base base;

    /**
     * Starts as an empty HashMap so callers can add entries without calling setExt first; getExt
     * hands out this same map.
     */
    private Map<String, Object> ext = new HashMap<>();

    public EduAIAfterClassTopicRequest() {

    }

    public Base getBase() {
        return base;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getType() {
        return type;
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

    public void setType(String type) {
        this.type = type;
    }
}
