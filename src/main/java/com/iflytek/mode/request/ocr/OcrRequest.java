/*
 * Carries one OCR request as a mutable bean: a Base, the image either as an image string or as
 * imageUrl, a type string and an int dpi. Each value is stored and returned unchanged.
 */
package com.iflytek.mode.request.ocr;

import com.iflytek.mode.request.Base;

public class OcrRequest {
    private Base base;
    /**
     * Reads back as 0 until setDpi is called, because an int field has no null state.
     */
    private int dpi;
    private String image;
    private String imageUrl;
    private String type;

    public Base getBase() {
        return this.base;
    }

    public int getDpi() {
        return this.dpi;
    }

    public String getImage() {
        return this.image;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getType() {
        return this.type;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
