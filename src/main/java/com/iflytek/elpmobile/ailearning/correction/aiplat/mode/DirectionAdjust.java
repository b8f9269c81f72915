/*
 * Models an image direction adjustment reply whose adjusted image sits at
 * data.originRes.imageBase64, next to engine details. isAdjustSuccess needs both the success code
 * and that image string, so a success code without an image still counts as failure.
 * getAdjustImage returns the string, or an empty one when any link in the chain is missing.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import android.text.TextUtils;

import java.io.Serializable;

public class DirectionAdjust implements Serializable {

    public Data data;

    public String code;        // 成功为000000，失败则返回对应异常码
    public String desc;        //异常码对应说明
    public String traceId;    //每次http调用交互的id


    public static class Data implements Serializable {
        public OriginRes originRes;
    }

    public static class OriginRes implements Serializable {
        public String imageBase64;
        public EngineInfo engineInfo;
    }

    public static class EngineInfo implements Serializable {
        public String name;
        public String version;
        public String category;
        public int exception;
    }

    public String getAdjustImage() {
        if (data != null && data.originRes != null && data.originRes.imageBase64 != null) {
            return data.originRes.imageBase64;
        } else {
            return "";
        }
    }

    /**
     * A success code alone is not enough; an empty but non-null image string still passes.
     */
    public boolean isAdjustSuccess() {
        boolean result = TextUtils.equals("000000", code);
        if (result) {
            if (data == null || data.originRes == null || data.originRes.imageBase64 == null) {
                result = false;
            }
        }
        return result;
    }

    public boolean isCheckAuthFail() {
        return TextUtils.equals("700001", code) || TextUtils.equals("700002", code);
    }
}
