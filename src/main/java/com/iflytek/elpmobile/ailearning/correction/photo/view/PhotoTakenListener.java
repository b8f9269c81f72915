/*
 * Callback that receives the CameraView which captured a picture, along with the decoded Bitmap.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.view;

import android.graphics.Bitmap;

import com.iflytek.android.cameraview.CameraView;

public interface PhotoTakenListener {
    void onPhotoTaken(CameraView view, Bitmap bitmap);
}
