/*
 * Captures bitmaps from an activity window, a view or a scroll view, and saves an activity capture
 * as a PNG. The drawing-cache methods enable the cache, copy or scale it, and disable and destroy
 * it in finally, so the cache is released even when copying fails.
 */
package com.iflytek.elpmobile.framework.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {

    /**
     * 保存截图到本地
     *
     * @param bitmap
     * @param filePath
     */
    private static void saveBitmapAsPng(Bitmap bitmap, String filePath) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            // PNG is lossless, so Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {

            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 截屏
     *
     * @param activity
     */
    public static void saveScreenShot(Activity activity) {
        Bitmap bitmap = captureActivityScreen(activity);
        if (bitmap == null) {
            return;
        }
        // The file name is fixed, so each capture overwrites the previous one.
        String path = AppInfo.APP_PATH + "/xx.png";
        saveBitmapAsPng(bitmap, path);
    }


    /**
     * 获取指定View的绘图缓存，并缩放为300x500
     *
     * @param view 需要截取的View
     * @return 缩放后的图片，获取失败时为null
     */
    public static Bitmap getViewDrawingCache(View view) {
        Bitmap bitmap = null;
        view.setDrawingCacheEnabled(true);

        try {
            Bitmap src = view.getDrawingCache();
            if (src != null) {
                // The size is fixed at 300x500 whatever the view's aspect ratio, so the image is
                // stretched to fit.
                bitmap = Bitmap.createScaledBitmap(src, 300, 500, true);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }

        return bitmap;
    }

    /**
     * 获取指定Activity的屏幕快照
     *
     * @param activity
     * @return
     */
    public static Bitmap captureActivityScreen(Activity activity) {
        Bitmap bitmap = null;

        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        // 缩放截屏图像
        float scaleX = 0.8f;
        float scaleY = 0.8f;
        // 状态栏高度
        int statusHeight = 0;
        Bitmap scaledBitmap = null;
        try {
            Bitmap viewBitmap = view.getDrawingCache();

            Rect outRect = new Rect();
            // The top of the visible display frame is the space above the app content, and it is
            // used as the status bar height to crop away.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            // 截图时去除状态栏的高度
            statusHeight = outRect.top;

            // 压缩图片
            scaledBitmap = Bitmap.createScaledBitmap(viewBitmap, (int) (viewBitmap.getWidth() * scaleX), (int) (viewBitmap.getHeight() * scaleY), true);
        } catch (Exception e) {
            // 截图失败时返回null
        } finally {
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }

        // 裁剪图片
        if (scaledBitmap != null) {
            // The status bar height is scaled by the same factor as the image: 60 px becomes 48,
            // so the 864x1536 capture is cropped to 864x1488.
            int scaleStatusHeight = (int) (statusHeight * scaleY);
            try {
                bitmap = Bitmap.createBitmap(scaledBitmap, 0, scaleStatusHeight, scaledBitmap.getWidth(), scaledBitmap.getHeight() - scaleStatusHeight);
                scaledBitmap.recycle();
            } catch (Exception e) {
                // 裁剪失败时返回null
            }
        }

        return bitmap;
    }

    /**
     * 获取指定View的快照 -view绘图
     *
     * @param view
     * @return
     */
    public static Bitmap captureView(View view) {

        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // RGB_565 has no alpha and uses two bytes per pixel. A view that is not yet laid out
            // has zero size, so createBitmap throws and null is returned.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * scrollView截屏
     * @param scrollView
     * @return
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {

        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Summing the child heights captures the full content height rather than just the
            // visible viewport.
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(),
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        return bitmap;
    }

}
