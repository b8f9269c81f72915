/*
 * Takes a screenshot by picking one capture implementation when constructed and forwarding every
 * call to it, then saves successful captures to the device gallery. The constructor chooses a
 * vendor-specific capturer for certain models when allowed, otherwise a MediaProjection-based one
 * on Lollipop and later, or a view-drawing one on older systems. Callers add views, set a
 * callback, start a capture, forward onActivityResult and call release. The nested
 * SimpleOnScreenCaptureCallback writes the bitmap as a PNG on an IO thread and shows a toast with
 * the outcome.
 */
package com.iflytek.elpmobile.pocketplayer.util.screencapture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.RomUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class KDKTScreenCapture {

    /**
     * Assigned exactly once in the constructor; every public method below only forwards to it.
     */
    private final BaseScreenCapture mScreenCapture;
    /**
     * Checks run in order: the special-model test wins only when isUseSpecZCPenPro is true and the
     * model matches, so passing false sends those models down the SDK-version branch like any
     * other device.
     */
    public KDKTScreenCapture(boolean isUseSpecZCPenPro){
        // x10pro 及 AXT10 设备使用专用的截图实现
        String moduleName = DeviceUtils.getModel();
        if (isUseSpecZCPenPro && (TextUtils.equals(moduleName,"x10pro")||RomUtils.isIStudyAXT10(moduleName))){
            mScreenCapture = new ZCX10ProCapture();
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                mScreenCapture = MediaProjectScreenCapture.newInstance();
            }else {
                mScreenCapture = ViewScreenCapture.newInstance();
            }
        }

    }

    /**
     * Defaults to allowing the model-specific capturer.
     */
    public static KDKTScreenCapture newInstance(){
        return newInstance(true);
    }

    public static KDKTScreenCapture newInstance(boolean isUseSpecZCPenPro){
        KDKTScreenCapture mKDKTScreenCapture = new KDKTScreenCapture(isUseSpecZCPenPro);
        return mKDKTScreenCapture;
    }

    /**
     * Returns this so calls can be chained before starting the capture.
     */
    public KDKTScreenCapture addScreenCaptureView(View addScreenCaptureView) {
        if (mScreenCapture != null){
            mScreenCapture.addScreenCaptureView(addScreenCaptureView);
        }
        return this;
    }

    public void startScreenCapture(Activity targetActivity) {
        if (mScreenCapture != null){
            mScreenCapture.screenCapture(targetActivity);
        }
    }

    public void startScreenCapture(DialogFragment targetActivity) {
        if (mScreenCapture != null){
            mScreenCapture.screenCapture(targetActivity);
        }
    }
    public void startScreenCapture(Activity targetActivity, SurfaceView targetSurfaceView) {
        if (mScreenCapture != null){
            mScreenCapture.screenCapture(targetActivity,targetSurfaceView);
        }
    }

    /**
     * 接受结果回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Passes the host's activity result through unchanged, so the chosen capturer can finish a
        // capture that depends on an activity result.
        if (mScreenCapture != null){
            mScreenCapture.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void release(){
        if (mScreenCapture != null){
            mScreenCapture.release();
        }
    }


    /**
     * Both setters write the same field, so whichever is called last replaces the other.
     */
    public void setScreenCaptureCallback(OnScreenCaptureCallback callback) {
        if (mScreenCapture != null)
            mScreenCapture.mCallback = callback;
    }

    public void setSimpleScreenCaptureCallback(final SimpleOnScreenCaptureCallback callback) {
        if (mScreenCapture != null)
            mScreenCapture.mCallback = callback;
    }

    /**
     * All-empty implementation so callers override only the events they need.
     */
    public static class OnScreenCaptureCallbackAdapter implements OnScreenCaptureCallback {

        @Override
        public void onStartScreenCapture() {

        }

        @Override
        public void onScreenCaptureSuccess(Bitmap bitmap) {

        }

        @Override
        public void onScreenCaptureFailed(final String errorString) {
        }
    }

    //添加一个简单的处理
    public static abstract class SimpleOnScreenCaptureCallback implements OnScreenCaptureCallback {
        @Override
        public void onStartScreenCapture() {
        }

        @Override
        public void onScreenCaptureSuccess(Bitmap bitmap) {
            // Only on these models is storage permission requested first, which needs a foreground
            // activity; without one the save is abandoned with a failure toast.
            if (RomUtils.INSTANCE.isX2ProOrX2()){
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity == null){
                    KDKTCommonToast.showShort("截图保存失败");
                    return;
                }
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                executeSaveFile(bitmap);
                            }

                            @Override
                            public void onDenied() {
                                KDKTCommonToast.showShort("截图保存失败,无存储权限");
                            }
                        })
                      .request();
            }else {
                executeSaveFile(bitmap);
            }
        }

        private void executeSaveFile(Bitmap bitmap) {
            // Compression and disk writes run off the main thread; the returned message is then
            // delivered to onSuccess, where the toast is shown.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() {
                    // Turns the boolean result into the text shown to the user, so the success
                    // branch of the task always has a non-empty message.
                    boolean success = saveFile(bitmap);
                    return success ? "已自动保存到相册" : "截图保存失败";
                }

                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        KDKTCommonToast.showShort(result);
                    }
                }
            });
        }


        public static boolean saveFile(Bitmap bitmap){
            File file;
            boolean isSuccess = false;
            // Android 11 and later write through MediaStore into a Pictures subfolder; older
            // versions write a file directly and register it afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    // The current millisecond time keeps names distinct, e.g. 1700000000000 gives
                    // 1700000000000_screen_shoot.png.
                    String displayName = System.currentTimeMillis() + "_screen_shoot.png";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "examplevendor/ailearning");
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE,"image/*");
                    // Marks the row pending so the gallery does not show a half-written image
                    // while the PNG is streamed.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                    ContentResolver resolver = Utils.getApp().getContentResolver();
                    Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try {
                        // Try-with-resources closes the stream before the pending flag is cleared;
                        // a compression failure returns false without clearing it.
                        try (OutputStream out = resolver.openOutputStream(insertUri)) {
                            boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            if (!success) {
                                return false;
                            }
                        }
                        // 写入完成后取消待定状态，使图片对相册可见
                        values.clear();
                        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                        // Clears the expiry time together with the pending flag when the entry is
                        // published.
                        values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                        resolver.update(insertUri, values, null, null);
                        return true;
                    } catch (IOException e) {
                        return false;

                    }
                } catch (Exception e) {
                }
            }else {
                try {
                    // Builds the target as app external pictures path, a fixed subfolder, then a
                    // timestamped PNG name.
                    String dateStr = File.separator + "小鹰爱学照片" + File.separator;
                    String path = PathUtils.getExternalAppPicturesPath() + dateStr;
                    String fullPath = path + System.currentTimeMillis()+"_screen_shoot.png";
                    file = FileUtils.getFileByPath(fullPath);
                    // The final true flag asks ImageUtils to recycle the bitmap after saving, so
                    // the caller's bitmap is unusable once this branch runs.
                    isSuccess = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG, true);
                    if (isSuccess){
                        updatePicture(file);
                    }
                    return isSuccess;
                }catch (Exception e) {
                }
            }
            // Reached only when an exception was swallowed above, returning false on the newer
            // branch and the last save result on the older one.
            return isSuccess;
        }

        /**
         * Makes a file written outside MediaStore visible in the gallery by inserting it as an
         * image and also asking the media scanner to index it.
         */
        private static void updatePicture(File file) {
            //SD卡插入图片，以便于相册中能找到
            if (file!=null) {
                try {
                    MediaStore.Images.Media.insertImage(Utils.getApp().getContentResolver(),
                            file.getAbsolutePath(), FileUtils.getFileName(file), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The scan broadcast is still sent if insertImage throws, since that failure is
                // only logged.
                Intent scanMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                Utils.getApp().sendBroadcast(scanMedia);
            }
        }



        @Override
        public void onScreenCaptureFailed(String errorString) {
            // Every failure reason is reduced to the same generic toast; errorString is not shown.
            KDKTCommonToast.showShort("截图保存失败");
        }
    }
}
