/*
 * Captures an Activity by drawing its views into a bitmap through ViewUtils, then paints the
 * current frame of each registered TextureView on top of it at its window position. This way,
 * video shown in those views appears in the result. Callers register views with
 * addScreenCaptureView before a capture, and the set is emptied after it is used. Results and
 * failures go to the inherited callback.
 */
package com.iflytek.elpmobile.pocketplayer.util.screencapture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

import java.util.HashSet;

/**
 * 直接绘制view的形式截图
 */
public class ViewScreenCapture extends BaseScreenCapture {
    /**
     * A set, so a view added twice is drawn once.
     */
    private HashSet<View> mScreenView = new HashSet<>();

    public static ViewScreenCapture newInstance() {
        return new ViewScreenCapture();
    }


    private ViewScreenCapture() {

    }

    /**
     * 透明视频截图
     * @param bitmap 截屏后的 bitmap
     */
    private void screenCaptureVideo(Bitmap bitmap) {
        // Skips all work when no view is registered; otherwise clears the set afterwards, so views
        // must be added again for every capture.
        if (mScreenView != null && !mScreenView.isEmpty()) {
            Canvas canvas = new Canvas(bitmap);
            for (View view: mScreenView) {
                if (view instanceof TextureView) {
                    Bitmap videoBitmap = ((TextureView) view).getBitmap();
                    if (videoBitmap != null) {
                        int[] position = new int[2];
                        // Window coordinates are used directly as bitmap offsets, which places
                        // each frame correctly only when the bitmap starts at the window origin.
                        view.getLocationInWindow(position);

                        String msg = "拼接视频 : x = "+position[0]+" y = "+position[1];

                        canvas.drawBitmap(videoBitmap, position[0], position[1], new Paint());
                    }
                }
            }
            mScreenView.clear();
        }
    }

    /**
     * 添加需要额外绘制的view，需要在截屏前调用此方法
     * @param view 需要绘制的 view
     */
    @Override
    public void addScreenCaptureView(View view) {
        if (mScreenView != null) {
            mScreenView.add(view);
        }
    }

    @Override
    void screenCapture(Activity activity, SurfaceView surfaceView) {
        screenCapture(activity);
    }

    @Override
    void screenCapture(DialogFragment dialogFragment) {

    }

    @Override
    void screenCapture(Activity activity) {
        // Fires before any work is done, so it also comes before a failure.
        if (mCallback != null) {
            mCallback.onStartScreenCapture();
        }
        try {
            Bitmap bitmap = ViewUtils.activityToBitmap(activity);
            screenCaptureVideo(bitmap);
            if (bitmap != null) {
                if (mCallback != null) {
                    mCallback.onScreenCaptureSuccess(bitmap);
                }
            } else {
                if (mCallback != null) {
                    mCallback.onScreenCaptureFailed("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mCallback != null) {
                mCallback.onScreenCaptureFailed("");
            }
        }
    }
}
