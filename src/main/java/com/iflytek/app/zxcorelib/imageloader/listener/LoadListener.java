/*
 * Callbacks for a bitmap load: one at the start, then the bitmap or the error.
 */
package com.iflytek.app.zxcorelib.imageloader.listener;

import android.graphics.Bitmap;

/**
 * 图片加载监听
 */
public interface LoadListener {
    void onStart();

    void onSuccess(Bitmap bitmap);

    void onError(Exception e);
}
