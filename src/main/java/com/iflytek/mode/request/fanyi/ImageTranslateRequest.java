/*
 * Holds the inputs of one image translation call as a mutable bean: a Base, the image as inline
 * imageBase64 or as imageUrl, from and to values, a format, an int returnType and a
 * string-to-string ext map. Nothing here checks that only one image field is set.
 */
package com.iflytek.mode.request.fanyi;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

public class ImageTranslateRequest {
    private Base base;
    private String format;
    private String from;
    private String imageBase64;
    private String imageUrl;
    /**
     * Reads back as 0 until setReturnType is called, because an int field cannot be null.
     */
    private int returnType;
    private String to;
    /**
     * Starts as an empty map, so getExt().put(...) works on a fresh object. setExt replaces this
     * instance, and after setExt(null) getExt returns null.
     */
    private Map<String, String> ext = new HashMap();

    public Base getBase() {
        return this.base;
    }

    public Map<String, String> getExt() {
        return this.ext;
    }

    public String getFormat() {
        return this.format;
    }

    public String getFrom() {
        return this.from;
    }

    public String getImageBase64() {
        return this.imageBase64;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getReturnType() {
        return this.returnType;
    }

    public String getTo() {
        return this.to;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
