/*
 * FrameLayout that inflates a layout holding a CameraView, a grid line overlay and a rectangle
 * frame, and implements CameraControl by forwarding flash and capture calls to the CameraView.
 * Captured bytes come back through SimpleCameraCallback.onPictureTaken. They are decoded to a
 * Bitmap, bounded by decodeMaxEdge when it is positive, and passed to the listener set through
 * setOnTakePhotoCallback. startPreview and stopPreview open and close the camera. The rectangle
 * and the grid are shown alternately, and the rectangle can be rotated with an animation.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.iflytek.android.cameraview.CameraView;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;

public class TakePhotoView extends FrameLayout implements CameraControl {
    private static final String TAG = TakePhotoView.class.getSimpleName();

    private CameraView cameraView;
    private GridLineView gridLineView;
    private final View rectangleView;
    private PhotoTakenListener takePhotoCallback;
    /**
     * Width and height limit applied in onPictureTaken; any value of 0 or less decodes at full
     * size.
     */
    private int decodeMaxEdge;

    public TakePhotoView(@NonNull Context context) {
        this(context, null);
    }

    public TakePhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakePhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ai_learning_take_photo_view,
                this, true);

        cameraView = (CameraView) findViewById(R.id.camera_view);
        cameraView.addCameraCallback(new SimpleCameraCallback());
        // Starts in mode 0, the value setFlashEnabled(false) writes, so a new view matches a false
        // flash flag.
        cameraView.setFlash(0);

        gridLineView = (GridLineView) findViewById(R.id.grid_line_view);
        rectangleView = findViewById(R.id.rectangle_view);
    }

    // 设置闪光灯模式
    @Override
    public void setFlashEnabled(boolean enabled) {
        try {
            // Mode 2 when enabled and 0 otherwise; a failing call is only logged, so the previous
            // flash mode may stay in effect.
            cameraView.setFlash(enabled ? 2 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 拍摄照片
    @Override
    public void takePhoto() {
        try {
            // The picture is delivered to SimpleCameraCallback.onPictureTaken rather than returned
            // here; a thrown exception shows a toast for 2000 ms.
            cameraView.takePicture();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getContext(), "相机打开失败，请稍后重试", 2000);
        }
    }

    // 设置显示框旋转
    public void setRectangleRotation(boolean orientationLocked, int angle) {
        // The angle is an absolute rotation in degrees, so calling twice with 90 leaves the
        // rectangle at 90, not 180.
        rotateView(rectangleView, angle);
    }

    // 开启或关闭显示框
    public void setRectangleVisible(boolean visible) {
        // true shows the rectangle and hides the grid lines, false does the reverse, so exactly
        // one of the two is visible.
        rectangleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        gridLineView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    // Camera callback
    public class SimpleCameraCallback implements CameraView.CameraCallback {
        @Override
        public void onCameraOpened(CameraView cameraView) {
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            // Exceptions and Errors from decoding, such as running out of memory, and any thrown
            // by the listener are swallowed, so the listener is not told of a failed capture.
            try {
                // Decoding is skipped when no listener is set, so pictures taken before
                // setOnTakePhotoCallback are dropped.
                if (takePhotoCallback != null) {
                    // With decodeMaxEdge 1080 the bytes are decoded with 1080 as both the width
                    // and the height limit; with 0 the full-size decode is used.
                    Bitmap bitmap = decodeMaxEdge > 0
                            ? ImageUtils.getBitmap(data, 0, decodeMaxEdge, decodeMaxEdge)
                            : ImageUtils.getBitmap(data, 0);
                    takePhotoCallback.onPhotoTaken(cameraView, bitmap);
                }
            } catch (Exception e) {
                // 忽略回调中的异常
            } catch (Error e) {
                // 忽略回调中的错误
            }
        }
    }

    public void startPreview() {
        try {
            // Opens the camera; a failure is only logged, so callers get no signal that preview
            // did not start.
            cameraView.startCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        try {
            // Closes the camera; failures are only logged, as in startPreview.
            cameraView.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnTakePhotoCallback(PhotoTakenListener listener) {
        this.takePhotoCallback = listener;
    }

    /**
     * Bounds both sides of the decoded picture; 0, the default, decodes at full size.
     */
    public void setDecodeMaxEdge(int maxEdge) {
        this.decodeMaxEdge = maxEdge;
    }

    /**
     * Animates over 300 ms with an overshoot, so the view briefly swings past the target angle
     * before settling.
     */
    private void rotateView(View view, int angle) {
        ViewCompat.animate(view)
                .rotation(angle)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(300L)
                .start();
    }
}
