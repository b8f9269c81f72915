/*
 * Typed response that keeps an optimized base64 image and a direction angle directly in data;
 * getOptimizationResult returns the image, or an empty string when data is absent or the image is
 * null or empty.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import android.text.TextUtils;

import java.io.Serializable;

public class ImageOptimizationResult extends BaseResponse<ImageOptimizationResult.Data> {
    public static class Data implements Serializable{
        public String imageBase64;
        public int directionAngle;
    }

    public String getOptimizationResult() {
        if (data != null && !TextUtils.isEmpty(data.imageBase64)) {
            return data.imageBase64;
        } else {
            return "";
        }
    }
}
