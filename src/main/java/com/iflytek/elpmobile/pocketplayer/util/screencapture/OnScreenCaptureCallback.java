package com.iflytek.elpmobile.pocketplayer.util.screencapture;

import android.graphics.Bitmap;

/**
 * Failure messages may be empty strings, so do not rely on them for display.
 */
public interface OnScreenCaptureCallback {

    /**
     * 开始截图
     */
    void onStartScreenCapture();

    /**
     * 截图成功
     * @param bitmap 截图结果
     */
    void onScreenCaptureSuccess(Bitmap bitmap);

    /**
     * 截图失败
     * @param msg 提示信息
     */
    void onScreenCaptureFailed(String msg);
}
