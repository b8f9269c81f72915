/*
 * Takes one screenshot through the Android MediaProjection API and hands the bitmap to the
 * callback inherited from the base class. screenCapture either reuses a live projection, rebuilds
 * one from a stored permission result, or opens the system capture dialog, whose answer comes back
 * through onActivityResult. Once a projection exists, setUpVirtualDisplay mirrors the screen into
 * an ImageReader, and 200 ms later startCapture turns the newest frame into a bitmap. After each
 * attempt the projection is stopped and the stored permission is cleared. On Android 10 and later,
 * ScreenService is bound first so it can post its notification before the projection is created.
 */
package com.iflytek.elpmobile.pocketplayer.util.screencapture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;

import java.nio.ByteBuffer;

/**
 * 录屏截图
 */
public class MediaProjectScreenCapture extends BaseScreenCapture {
    /**
     * Main-thread handler that runs the delayed capture; release() clears its queue and nulls it,
     * after which setUpVirtualDisplay posts nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Screen density and size are read once, when the instance is built, and these fields are
     * never updated; they size both the ImageReader and the virtual display.
     */
    private int mScreenDensity = ScreenUtils.getScreenDensityDpi();
    private int mWindowWidth = ScreenUtils.getScreenWidth();
    private int mWindowHeight = ScreenUtils.getScreenHeight();
    private ImageReader mImageReader;
    private MediaProjection mMediaProjection;
    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Permission result kept from onActivityResult; a non-zero code with non-null data lets
     * screenCapture build a projection without asking again.
     */
    private int mResultCode;
    private Intent mResultData;
    private Activity mActivity;
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = (MediaProjectionManager) Utils.getApp().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The reader holds at most one image, so only the newest mirrored frame is kept for
            // acquireLatestImage.
            mImageReader = ImageReader.newInstance(mWindowWidth, mWindowHeight, PixelFormat.RGBA_8888, 1);
        }
    }

    /**
     * 虚拟屏幕
     */
    private VirtualDisplay mVirtualDisplay;
    private boolean mIsBound;
    private ScreenService mScreenService;
    ScreenServiceConn mScreenServiceConn;
    private static final int REQUEST_MEDIA_PROJECTION = 1;

    /**
     * 使用 SurfaceView 时候截图
     */
    @Override
    void screenCapture(Activity activity, SurfaceView surfaceView) {
        // Below Lollipop this does nothing; otherwise the SurfaceView is not used and the whole
        // screen is captured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            screenCapture(activity);
        }
    }

    /**
     * 当使用 DialogFragment 时候，截图
     * @param dialogFragment 使用的的 DialogFragment
     */
    @Override
    void screenCapture(DialogFragment dialogFragment) {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void screenCapture(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mActivity = activity;
        // Binding is asynchronous, so mScreenService is set only later, when ScreenServiceConn is
        // called back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mScreenServiceConn == null) {
                mScreenServiceConn = new ScreenServiceConn();
            }
            Intent intent = new Intent(activity, ScreenService.class);
            activity.bindService(intent, mScreenServiceConn, Context.BIND_AUTO_CREATE);
        }

        // A live projection is reused first, then a stored grant, and only when neither exists is
        // the user asked.
        if (mMediaProjection != null) {
            setUpVirtualDisplay();
        } else if (mResultCode != 0 && mResultData != null) {
            if (mMediaProjectionManager != null) {
                if (mScreenService != null) {
                    // The service goes to the foreground before getMediaProjection; while it is
                    // not yet connected, this step is skipped.
                    mScreenService.startNotification();
                }
                mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
            }
            setUpVirtualDisplay();
        } else {
            if (mMediaProjectionManager != null) {
                try {
                    // If the dialog cannot be launched, the error is only logged and no callback
                    // fires.
                    activity.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Keeps mScreenService and mIsBound in step with the binding; release() reads mIsBound to
     * decide whether to unbind.
     */
    class ScreenServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ScreenService.ScreenSBinder screenSBinder = (ScreenService.ScreenSBinder) service;
            mScreenService = screenSBinder.getService();
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mScreenService = null;
            mIsBound = false;
        }
    }

    private MediaProjectScreenCapture() {

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private Bitmap getBitmap(Image image) {
        // 获取宽高
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        // 获取Image第一个平面
        final Image.Plane[] planes = image.getPlanes();
        // Only the first plane is read, because RGBA_8888 packs all channels into one plane.
        final ByteBuffer buffer = planes[0].getBuffer();
        // 获取单位像素步长
        int pixelStride = planes[0].getPixelStride();
        // 获取每个像素的行程
        int rowStride = planes[0].getRowStride();
        // 每行末尾的填充字节数，换算成像素需除以像素步长
        int rowPadding = rowStride - pixelStride * imageWidth;
        // 创建位图，并讲缓冲中的信息写入位图状态
        Bitmap bitmap = Bitmap.createBitmap(imageWidth + rowPadding / pixelStride,
                imageHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);

        // 多余区域裁剪掉
        Bitmap realBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight);
        // 释放空间，图片信息没必要再占用缓存
        image.close();
        return realBitmap;
    }

    /**
     * this is Media Project 截图
     */

    public static MediaProjectScreenCapture newInstance() {
        return new MediaProjectScreenCapture();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setUpVirtualDisplay() {
        if (mMediaProjection != null) {
            try {
                // The 200 ms delay gives the mirror time to deliver a frame before startCapture
                // reads it, and the display is released right after.
                mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenCapture",
                        mWindowWidth, mWindowHeight, mScreenDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mImageReader.getSurface(), null, null);
                if (mHandler != null) {
                    mHandler.postDelayed(() -> {
                        startCapture();
                        stopScreenCapture();
                    }, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mCallback != null) {
                    mCallback.onScreenCaptureFailed("");
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startCapture() {
        Image image = null;
        try {
            if (mImageReader != null) {
                // Null means no frame has arrived yet, which is reported as a failure.
                image = mImageReader.acquireLatestImage();
            }
            if (image == null) {
                if (mCallback != null) {
                    mCallback.onScreenCaptureFailed("");
                }
                return;
            }
            Bitmap bitmap = getBitmap(image);
            if (bitmap != null) {
                if (mCallback != null) {
                    // onStartScreenCapture fires only on success, immediately before the bitmap is
                    // delivered.
                    mCallback.onStartScreenCapture();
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
        } catch (Error e) {
            if (mCallback != null) {
                mCallback.onScreenCaptureFailed("");
            }
        }
        /*
         * 停止截屏，将指定状态动态恢复
         */
        if (mMediaProjection != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjection.stop();
        }
        mMediaProjection = null;
        mResultCode = 0;
        mResultData = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used in screenCapture is handled. On RESULT_OK the grant is stored
        // and capture starts at once; any other result shows a toast.
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode == Activity.RESULT_OK) {

                mResultCode = resultCode;
                mResultData = data;
                if (mMediaProjectionManager != null) {
                    if (mScreenService != null) {
                        mScreenService.startNotification();
                    }
                    mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
                    setUpVirtualDisplay();
                }
            } else {
                com.iflytek.elpmobile.pocketplayer.util.Utils.showLong("截图失败");
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void stopScreenCapture() {
        if (mVirtualDisplay == null) {
            return;
        }
        mVirtualDisplay.release();
        mVirtualDisplay = null;
    }

    @Override
    public void release() {
        super.release();
        if (mIsBound && mScreenServiceConn != null) {
            if (mActivity != null) {
                mActivity.unbindService(mScreenServiceConn);
            }
            mIsBound = false;
            mScreenServiceConn = null;
        }

        if (mHandler != null) {
            // Dropping pending callbacks stops a queued startCapture from running after the reader
            // is closed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            stopScreenCapture();
            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }
        }

        if (mMediaProjection != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMediaProjection.stop();
            }
            mMediaProjection = null;
        }
    }
}
