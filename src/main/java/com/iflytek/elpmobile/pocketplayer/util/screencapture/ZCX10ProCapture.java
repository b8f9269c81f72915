/*
 * Captures with PixelCopy, which copies the displayed pixels of a Window, SurfaceView or Surface
 * into a screen-sized bitmap and reports back on the main thread. Each entry point passes its
 * target to captureScreen, which picks the PixelCopy overload by runtime type. DialogFragments go
 * to captureDialogWithPixelCopy, which copies the dialog's own window at its own size. Below
 * Android 8 nothing happens and no callback fires.
 */
package com.iflytek.elpmobile.pocketplayer.util.screencapture;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;

public class ZCX10ProCapture extends BaseScreenCapture {
    private final int width = ScreenUtils.getScreenWidth();
    private final int height = ScreenUtils.getScreenHeight();
    private final int statusBarHeight;

    {
        statusBarHeight = 0;
    }

    private void captureScreen(Object object, Rect bounds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sized to the full screen; the Rect from every entry point covers the same 0..width
            // by 0..height area.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Runs on the main looper through the handler and passes this same bitmap to mCallback
            // on success.
            PixelCopy.OnPixelCopyFinishedListener listener = copyResult -> {
                if (mCallback != null) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        mCallback.onScreenCaptureSuccess(bitmap);
                    } else {
                        mCallback.onScreenCaptureFailed("截图失败");
                    }
                }
            };
            Handler handler = new Handler(Looper.getMainLooper());
            if (object instanceof SurfaceView) {
                PixelCopy.request(((SurfaceView)object), bounds,
                        bitmap, listener, handler);
            } else if (object instanceof Window) {
                PixelCopy.request(((Window) object), bounds,
                        bitmap, listener, handler);
            } else if (object instanceof Surface) {
                PixelCopy.request(((Surface) object), bounds,
                        bitmap, listener, handler);
            } else if (object instanceof DialogFragment) {
                // The bounds are not used here; the dialog is copied at its decor view's size.
                captureDialogWithPixelCopy(((DialogFragment) object), handler);
            }
        }
    }


    /**
     * 适用于API 26 DialogFragment 截屏
     * @param dialogFragment DialogFragment
     * @param handler Handler
     */
    public void captureDialogWithPixelCopy(DialogFragment dialogFragment, Handler handler) {
        Dialog dialog = dialogFragment.getDialog();

        // A dialog that is not showing, has no window, or has not been laid out yet (zero width or
        // height) ends the call with no callback.
        if (dialog != null && dialog.isShowing()) {
            Window window = dialog.getWindow();

            if (window == null) {
                return;
            }
            View dialogView = window.getDecorView().getRootView();
            int w = dialogView.getWidth();
            int h = dialogView.getHeight();
            if (w == 0 || h == 0) {
                return;
            }

            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                PixelCopy.request(window, bmp, (copyResult) -> {
                    if (mCallback == null) {
                        return;
                    }
                    if (copyResult == PixelCopy.SUCCESS) {
                        mCallback.onScreenCaptureSuccess(bmp);
                    } else {
                        mCallback.onScreenCaptureFailed("截图失败");
                    }
                }, handler);
            }
        }
    }

    @Override
    void screenCapture(Activity activity) {
        captureScreen(activity.getWindow(), new Rect(0, 0, width, height));
    }

    @Override
    void screenCapture(DialogFragment dialogFragment) {
        captureScreen(dialogFragment, new Rect(0, 0, width, height));
    }

    @Override
    void screenCapture(Activity activity, SurfaceView surfaceView) {
        // The bounds are screen-sized whatever the SurfaceView's own size is.
        captureScreen(surfaceView, new Rect(0, 0, width, height));
    }
}
