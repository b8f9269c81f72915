/*
 * Pairs an image path with its OCR result; both accessors treat a missing result as failure,
 * giving empty content and false.
 */
package com.iflytek.elpmobile.ailearning.correction.photo;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.OcrResult;

import java.io.Serializable;

public class PhotoOcrResult implements Serializable {
    public String imagePath;
    public OcrResult ocrResult;

    public String getOcrContent() {
        return ocrResult != null ? ocrResult.getOcrContent() : "";
    }

    public boolean isSuccess() {
        return ocrResult != null && ocrResult.isSuccess();
    }
}
