/*
 * Reports a load's start, its Bitmap on success, or the exception.
 */
package com.iflytek.elpmobile.study.room.home.image.listener;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    public void onSuccess(Bitmap bitmap);

    public void onError(Exception exception);

    public void onStart();
}
