/*
 * Holds one correction request as a mutable bean with a Base, an image, a type, a compressedFormat
 * and a string-to-string extParams map. The setters keep the raw values. getCompressedFormat,
 * getImage and getType each pass their field through BaseUtils.getString before returning it.
 */
package com.iflytek.mode.request.pigai;

import com.iflytek.mode.request.Base;
import com.iflytek.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

public class EduAIChineseCorrectRequest {
    private Base base;
    private String compressedFormat;
    /**
     * Created empty and returned by reference from getExtParams, so callers may add entries
     * directly. setExtParams replaces the map outright.
     */
    private Map<String, String> extParams = new HashMap();
    private String image;
    private String type;

    public Base getBase() {
        return this.base;
    }

    public String getCompressedFormat() {
        return BaseUtils.getString(this.compressedFormat);
    }

    public Map<String, String> getExtParams() {
        return this.extParams;
    }

    public String getImage() {
        return BaseUtils.getString(this.image);
    }

    public String getType() {
        return BaseUtils.getString(this.type);
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setCompressedFormat(String compressedFormat) {
        this.compressedFormat = compressedFormat;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }
}
