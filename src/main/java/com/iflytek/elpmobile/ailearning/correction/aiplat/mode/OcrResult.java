/*
 * Models an OCR reply whose data holds typed regions, each with recognized content. isSuccess
 * requires both the success code and at least one region, and getOcrContent joins the non-empty
 * contents into one string.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class OcrResult implements Serializable {

    public Data data;

    public String code;        // 成功为000000，失败则返回对应异常码
    public String desc;        //异常码对应说明
    public String traceId;    //每次http调用交互的id

    public boolean isSuccess(){
        return TextUtils.equals("000000", code) && (data != null && data.region != null && data.region.size() > 0);
    }

    public boolean isCheckAuthFail() {
        return TextUtils.equals("700001", code) || TextUtils.equals("700002", code);
    }

    public static class Data implements Serializable {
        public List<Region> region;
        public String type;
    }

    public static class Region implements Serializable {
        public String type;
        public Recog recog;
    }

    public static class Recog implements Serializable {
        public String content;
    }

    /**
     * Appends a space after every kept piece, so contents "a" and "b" give "a b " with a trailing
     * space; missing data yields an empty string and regions without content add nothing.
     */
    public String getOcrContent() {
        if(data != null && data.region != null) {
            StringBuilder builder = new StringBuilder();
            for(Region region : data.region) {
                if (region == null) {
                    continue;
                }
                if (region.recog ==null || TextUtils.isEmpty(region.recog.content)) {
                    continue;
                }
                builder.append(region.recog.content + " ");
            }
            return builder.toString();
        }
        return "";
    }
}
