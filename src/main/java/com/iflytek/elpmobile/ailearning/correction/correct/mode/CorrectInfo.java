/*
 * Holds one correction job: its input text and image path, the upload URLs and record id gained as
 * it moves on, and the parsed result. The need* checks read those fields to tell which step is
 * still pending, and reset clears the text, result URL, record id and result while keeping the
 * image path and its uploaded URL.
 */
package com.iflytek.elpmobile.ailearning.correction.correct.mode;

import android.text.TextUtils;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.CompositionCorrectResult;

public class CorrectInfo {

    public String content;
    public String imagePath;
    public String uploadImageUrl;
    public String uploadResultUrl;
    public String recordId;
    public CompositionCorrectResult correctResult;

    public CorrectInfo(String content, String imagePath) {
        this.content = content;
        this.imagePath = imagePath;
    }

    public int getTotalCount() {
        return correctResult != null ? correctResult.getTotalCount() : 0;
    }

    public int getWrongNum() {
        return correctResult != null ? correctResult.getErrorCount() : 0;
    }

    public boolean isCorrectSuccess() {
        return correctResult != null && correctResult.isSuccess();
    }

    //如果传了图片并且还没有上传到服务器上，则需要
    public boolean needUploadImage() {
        return !TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(uploadImageUrl);
    }

    public boolean needUploadResult() {
        // 如果有了上传版结果url，则不用再上传了
        return TextUtils.isEmpty(uploadResultUrl);
    }

    /**
     * True only after a result URL exists and before a record id is set, so it turns true only
     * once needUploadResult has turned false.
     */
    public boolean needSaveResult() {
        return !TextUtils.isEmpty(uploadResultUrl) && TextUtils.isEmpty(recordId);
    }

    public void reset() {
        this.content = "";
        this.uploadResultUrl = "";
        this.recordId = "";
        this.correctResult = null;
    }
}
