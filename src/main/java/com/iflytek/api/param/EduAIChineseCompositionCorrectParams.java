/*
 * Parameters for Chinese composition correction. Getters pass each string through
 * BaseUtils.getString, and the image setter stores the result of BaseUtils.getStringBase64 rather
 * than the raw input.
 */
package com.iflytek.api.param;

import com.iflytek.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 中文作文批改
 */
public class EduAIChineseCompositionCorrectParams {

    private Map<String, String> extParams = new HashMap<>();
    private String type;
    /**
     * Starts as "raw" unless setCompressedFormat replaces it.
     */
    private String compressedFormat ="raw";
    //图像的base64编码
    private String imgBase64;


    public String getCompressedFormat() {
        return BaseUtils.getString(compressedFormat);
    }

    /**
     * Returns the map itself, with no lazy rebuild; after setExtParams(null) this returns null.
     */
    public Map<String, String> getExtParams() {
        return extParams;
    }


    public String getImgBase64() {
        return BaseUtils.getString(imgBase64);
    }

    public String getType() {
        return BaseUtils.getString(type);
    }

    public void setCompressedFormat(String compressedFormat) {
        this.compressedFormat = compressedFormat;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    /**
     * The stored value is whatever BaseUtils.getStringBase64 returns for imgData, so getImgBase64
     * may not give back the string that was passed in.
     */
    public void setImgBase64(String imgData) {
        this.imgBase64 = BaseUtils.getStringBase64(imgData);
    }

    public void setType(String type) {
        this.type = type;
    }


}
