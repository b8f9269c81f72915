/*
 * Static helpers for views and bitmaps: capturing an activity, a view or a scroll view into a
 * bitmap, decoding raw resources and files as RGB_565 bitmaps and putting them into image views or
 * backgrounds, reading start and end padding, testing a touch against a view's screen rectangle,
 * and fading alpha. The resource setters all go through decodeRawBitmap, which reports exceptions
 * to ExceptionAspectJ and LoggerAspectJ and returns null; each setter then leaves the view
 * unchanged. The scaled captures compare sizes with UIUtils.getMaxScreenSide, so they depend on
 * UIUtils.init having run.
 */
package com.iflytek.elpmobile.framework.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * View相关工具类
 */

public class ViewUtils2{

    /**
     * Renders the whole window through the decor view's drawing cache, then returns a bitmap
     * cropped below the top of the visible display frame; e.g. a 1080 x 2340 cache with frame.top
     * 80 yields 1080 x 2260.
     */
    public static Bitmap captureActivity(Activity activity){
        if(activity == null) {
            return null;
        }
        View decorView=activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap fullBitmap = decorView.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // The region is sized from the cached bitmap, so it covers the window rather than the
        // default display.
        Bitmap bitmap = Bitmap.createBitmap(fullBitmap, 0, statusBarHeight,
        fullBitmap.getWidth(),
        fullBitmap.getHeight() - statusBarHeight);
        // The cache is destroyed only after the cropped bitmap has been built from it.
        decorView.destroyDrawingCache();
        return bitmap;
    }



    /**
     * 将资源文件解码成bitmap(不支持mip-mapping)
     *
     * @param context 上下文
     * @param id      id
     * @return bitmap
     */
    public static Bitmap decodeRawBitmap(Context context, int id) {
        if (null == context) {
            return null;
        }
        try {
            // RGB_565 takes 2 bytes per pixel and has no alpha, so a 1000 x 1000 image needs about
            // 2 MB instead of 4 MB.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888
            options.inPurgeable = true; // 同时设置才会有效
            options.inInputShareable = true; // 当系统内存不够时候图片自动被回收
            // The finally block closes the stream whether decoding returns or throws.
            InputStream rawStream = context.getResources().openRawResource(id);
            try {
                return BitmapFactory.decodeStream(rawStream,
                        null, options);
            } finally {
                FileUtils2.closeQuietly(rawStream);
            }
        } catch (Exception e) {
            // Each exception is reported twice through separate join points, after which control
            // falls through to return null.
            JoinPoint joinPoint = Factory.makeJP(decodeJoinPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            JoinPoint fallbackJoinPoint = Factory.makeJP(decodeFallbackJoinPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(fallbackJoinPoint);
            LoggerAspectJ.getInstance().logException(fallbackJoinPoint);
            e.printStackTrace();
        } catch (Error e) {
            //error exception catcher
        }
        // Errors such as OutOfMemoryError are swallowed without a report, so callers get the same
        // null as for an undecodable resource.
        return null;
    }

    /**
     * Nothing is caught here: a missing file throws FileNotFoundException before decoding starts,
     * and any exception from decoding propagates after the stream is closed.
     */
    public static Bitmap decodeFileBitmap(File file) throws FileNotFoundException {
        if (null == file) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888
        options.inPurgeable = true; // 同时设置才会有效
        options.inInputShareable = true; // 当系统内存不够时候图片自动被回收

        FileInputStream istream = new FileInputStream(file);

        try {
            return BitmapFactory.decodeStream(istream,
                    null, options);
        } finally {
            FileUtils2.closeQuietly(istream);
        }

    }

    /**
     * Direction is taken from the default locale on KITKAT and newer; a nonzero relative padding
     * is returned, otherwise the left padding, e.g. left-to-right with paddingStart 0 and
     * paddingLeft 16 returns 16.
     */
    public static int getStartPadding(View view) {
        int padding = 0;
        final int version = Build.VERSION.SDK_INT;
        final boolean isRtl = version >= Build.VERSION_CODES.KITKAT && TextUtilsCompat.
                getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL;
        final int paddingStart = view.getPaddingStart();
        final int paddingEnd = view.getPaddingEnd();

        if (isRtl) {
            padding = paddingEnd != 0 ? paddingEnd : view.getPaddingLeft();
        } else {
            padding = paddingStart != 0 ? paddingStart : view.getPaddingLeft();
        }
        return padding;
    }

    /**
     * Same scheme as getStartPadding, with the right padding as the fallback.
     */
    public static int getEndPadding(View view) {
        int padding = 0;
        final int version = Build.VERSION.SDK_INT;
        final boolean isRtl = version >= Build.VERSION_CODES.KITKAT&& TextUtilsCompat.
                getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL;
        final int paddingStart = view.getPaddingStart();
        final int paddingEnd = view.getPaddingEnd();

        if (isRtl) {
            padding = paddingStart != 0 ? paddingStart : view.getPaddingRight();
        } else {
            padding = paddingEnd != 0 ? paddingEnd : view.getPaddingRight();
        }
        return padding;
    }

    /**
     * Screen-space bounds from getLocationOnScreen plus the current size; a null view gets an
     * empty Rect at the origin.
     */
    public static Rect getViewRect(View view){
        Rect rect = new Rect();
        if(view == null){
            return rect;
        }else{
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int right = left + view.getWidth();
            int top = location[1];
            int bottom = top + view.getHeight();
            rect.set(left, top, right, bottom);
            return rect;
        }
    }

    public static boolean isTouchInView(MotionEvent event, View view){
        if(event == null || view == null){
            return false;
        }else{
            Rect rect = getViewRect(view);
            // Rect.contains leaves out the right and bottom edges and the raw coordinates are
            // truncated to int, unlike UIUtils.isTouchInView, which keeps both edges.
            return rect.contains((int)event.getRawX(), (int)event.getRawY());
        }
    }

    /**
     * 截取ScrollView的屏幕
     *
     * @param scrollView
     * @return
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        if(scrollView == null) {
            return null;
        }
        Bitmap bitmap = null;
        if (scrollView == null || scrollView.getWidth() <= 0 || scrollView.getHeight() <= 0) {
            return null;
        }else{
            // The bitmap is sized by the sum of the children's heights rather than the viewport;
            // with no children or only zero-height ones, h is 0 and createBitmap throws
            // IllegalArgumentException.
            int h = 0;
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                h += scrollView.getChildAt(i).getHeight();
            }
            // RGB_565 has no alpha channel, so transparency is lost in the capture.
            bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            scrollView.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Like captureScrollView, but content taller than the longer screen side is drawn at half size
     * into a half-size bitmap; e.g. width 1080 and children totalling 5000 against a 2340 side
     * give 540 x 2500.
     */
    public static Bitmap captureScrollViewScaled(ScrollView scrollView) {
        if(scrollView == null) {
            return null;
        }
        Bitmap bitmap = null;
        if (scrollView == null || scrollView.getWidth() <= 0 || scrollView.getHeight() <= 0) {
            return null;
        }else{
            int h = 0;
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                h += scrollView.getChildAt(i).getHeight();
            }
            // Before UIUtils.init the longer side reads 0, so any positive content height takes
            // the scaled path.
            boolean useScaled = h > UIUtils.getMaxScreenSide();
            if (useScaled) {
                bitmap = Bitmap.createBitmap(scrollView.getWidth() / 2, h / 2, Bitmap.Config.RGB_565);
            } else {
                bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
            }

            final Canvas canvas = new Canvas(bitmap);
            if (useScaled) {
                Matrix matrix = new Matrix();
                matrix.postScale(0.5f, 0.5f);
                canvas.setMatrix(matrix);
            }

            scrollView.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Descriptors for the two reports made from decodeRawBitmap's catch clause.
     */
    private static final JoinPoint.StaticPart decodeJoinPoint;
    private static final JoinPoint.StaticPart decodeFallbackJoinPoint;

    static {
        // Builds the descriptors for every exception report in this class, including fields
        // declared further down, which Java lets a static initializer assign.
        Factory factory = new Factory("ViewUtils.java", ViewUtils2.class);
        drawableJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.ViewUtils", "java.lang.Exception", "e"), 213);
        drawableFallbackJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.ViewUtils", "java.lang.Exception", "e"), 213);
        decodeJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.ViewUtils", "java.lang.Exception", "e"), 259);
        decodeFallbackJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.ViewUtils", "java.lang.Exception", "e"), 259);
    }
    /**
     * 赋予res下的资源给ImageView<br/>
     * 防止OOM，传入ImageView快速释放之前的图片
     *
     * @param context     上下文
     * @param imageView      目标的View
     * @param id
     */
    public static void loadImageResource(Context context, ImageView imageView, int id) {
        // Nothing changes when an argument is null or decoding fails, so the previous image stays.
        if (null == context || null == imageView) {
            return;
        }
        Bitmap bitmap = decodeRawBitmap(context, id);

        if (null == bitmap) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * setImageResource这个方法获取return一个mip-mapping的Bitmap,这样当视图超过内存时,我们不能
     * 释放这个资源，这有会有OOM风险
     *
     * @param id
     */
    public static void setImageResource(ImageView imageView, int id) {
        if (null == imageView) {
            return;
        }
        // Same as loadImageResource, taking the context from the image view.
        Bitmap bitmap = decodeRawBitmap(imageView.getContext(), id);

        if (null == bitmap) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * @param imageView      目标的View
     * @param bitmap     图片资源
     */
    public static void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (null == imageView || null == bitmap) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Fades from fully transparent to opaque over 300 ms.
     */
    public static void fadeIn(final View v){
        animateAlpha(v, 300, 0f, 1f);
    }

    /**
     * <p>
     * 为view添加渐变时间效果
     * </p>
     *
     * @param view  动画效果目标View
     * @param time  动画执行时间, 默认250ms
     * @param start 动画执行起始点,默认为0，表示透明。0<start<1
     * @param end   动画执行终止点, 默认为1，表示不透明。0<end<1
     */
    public static void animateAlpha(View view, int time, float start, float end) {
        // Only a negative time, a negative start and an end above 1 are corrected, e.g. (-5,
        // -0.2f, 1.5f) becomes (250, 0, 1); other values reach the animator unchanged, and a null
        // view skips the animation.
        if (time < 0) {
            time = 250;
        }
        if (start < 0) {
            start = 0;
        }
        if (end > 1) {
            end = 1;
        }
        if (null != view) {
            ObjectAnimator.ofFloat(view, "alpha", new float[]{start, end}).setDuration(time).start();
        }
    }

    /**
     * 赋予res下的资源给View作为背景
     *
     * @param context     上下文
     * @param view      目标的View
     * @param id
     */

    public static void setBackgroundResource(Context context,View view, int id) {

        if (null == context || null == view ) {
            return;
        }
        Bitmap bitmap = decodeRawBitmap(context, id);
        if (null == bitmap) {
            return;
        }
        // setBackground exists from JELLY_BEAN on; older platforms use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap ));
        } else {

            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap ));
        }

    }

    /**
     * @param view      目标的View
     * @param bitmap     图片资源
     */

    public static void setBackgroundBitmap(Context context, View view, Bitmap bitmap) {

        // context is not checked and must be non-null, since its resources build the drawable.
        if (null == view || null == bitmap ) {
            return;
        }

        final BitmapDrawable backgroundDrawable = new BitmapDrawable(context.getResources(), bitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(backgroundDrawable);
        } else {

            view.setBackgroundDrawable(backgroundDrawable);
        }

    }

    /**
     * Descriptors for the two reports made from setBackgroundResourceSafely's catch clause.
     */
    private static final JoinPoint.StaticPart drawableJoinPoint;
    private static final JoinPoint.StaticPart drawableFallbackJoinPoint;

    /**
     * 作为背景的bitmap不会释放资源, 最好是传入能释放资源的view，否则view很多的情况下会有OOM风险
     *
     * @param view
     */

    public static void setBackgroundResourceSafely(View view, int id){
        if (null == view ) {
            return;
        }

        // decodeRawBitmap handles its own failures, so this catch covers exceptions from building
        // or setting the drawable; Errors are swallowed without a report.
        try {

            Bitmap bitmap = decodeRawBitmap(view.getContext(), id);

            if (null == bitmap) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(new BitmapDrawable(view.getContext().getResources(), bitmap ));
            } else {

                view.setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources(), bitmap));
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(drawableJoinPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            JoinPoint fallbackJoinPoint = Factory.makeJP(drawableFallbackJoinPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(fallbackJoinPoint);
            LoggerAspectJ.getInstance().logException(fallbackJoinPoint);
            e.printStackTrace();
        } catch (Error e) {
            //error exception catcher
        }
    }

    /**
     * 截取View的屏幕
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;

        // A view not yet laid out has zero size and yields null rather than a bitmap.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        } else {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }

        return bitmap;
    }

    public static Bitmap captureViewScaled(View view) {
        Bitmap bitmap = null;

        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        } else {
            // Only the height is compared with the longer screen side; e.g. a 1080 x 3000 view
            // against 2340 gives a 540 x 1500 bitmap drawn at half scale.
            boolean useScaled = view.getHeight() > UIUtils.getMaxScreenSide();
            if (useScaled) {
                bitmap = Bitmap.createBitmap(view.getWidth() / 2, view.getHeight() / 2, Bitmap.Config.RGB_565);
            } else {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            }

            final Canvas canvas = new Canvas(bitmap);
            if (useScaled) {
                Matrix matrix = new Matrix();
                matrix.postScale(0.5f, 0.5f);
                canvas.setMatrix(matrix);
            }

            view.draw(canvas);
        }

        return bitmap;
    }
}
