/*
 * Callback interface that reports whether an image download succeeded or failed.
 */
package com.iflytek.app.zxcorelib.imageloader.listener;

/**
 * 下载监听
 */
public interface DownloadListener2 {

    void onSuccess();

    void onFailure();

}
