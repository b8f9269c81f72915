/*
 * Request shape carrying a Base object, a mode string and a Base64 image string; every field
 * starts null and the accessors store and return values unchanged.
 */
package com.iflytek.mode.request.teaching;

import com.iflytek.mode.request.Base;

public class EduAIImageOptimRequest {
    private Base base;
    private String mode;
    private String imageBase64;
    public Base getBase() {
        return base;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getMode() {
        return mode;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

}
