/*
 * Static helpers that capture views to bitmaps, decode bitmaps from resources, streams and files,
 * and set view images, backgrounds, size, gravity and fades. The WebView capture path runs from
 * viewToBitmapWithWebView through findWebViewInView to drawWebViewContent. drawWebViewContent
 * switches the WebView to a software layer and its drawing cache, draws it at its position in its
 * parent, then restores it. drawAllWebViewsInViewGroup reaches the same drawing by walking a
 * hierarchy and shifting the canvas for each nested group. The getBitmap overloads share RGB_565
 * decode options and return null instead of throwing, which the image and background setters use
 * to skip failed decodes.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.InputStream;

public class ViewUtils {
    /**
     * Returns the window content below the status bar by cropping the decor view's drawing cache
     * from the top of the visible frame down to the display height. For a 1080x1920 display with
     * frame.top 60, the result is 1080x1860, taken from y=60.
     */
    public static Bitmap activityToBitmap(Activity activity) {
        if (activity == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns the decor
        // view's pixels.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmapDrawingCache = decorView.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().
                getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height, since the
        // visible frame starts below it.
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        int height = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        Bitmap b = Bitmap.createBitmap(bitmapDrawingCache, 0, statusBarHeight,
                width, height - statusBarHeight);
        // The cache is released only after the crop has been made from it, because the cache
        // bitmap is the crop's source.
        decorView.destroyDrawingCache();
        return b;
    }
    
    /**
     * 遍历ViewGroup中的所有WebView并绘制到指定Canvas
     * @param viewGroup 要遍历的ViewGroup
     * @param canvas 目标Canvas
     */
    public static void drawAllWebViewsInViewGroup(@Nullable ViewGroup viewGroup, @Nullable Canvas canvas) {
        if (viewGroup == null || canvas == null) {
            return;
        }
        
        // Children are visited in index order. A WebView is drawn and not descended into, a
        // ViewGroup is walked recursively, and any other view is skipped, so only WebView pixels
        // reach the canvas.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            
            if (child instanceof WebView) {
                // 找到WebView，绘制其内容
                WebView webView = (WebView) child;
                // Each WebView is placed at its getX/getY within its direct parent, whose offset
                // from viewGroup is already applied to the canvas.
                drawWebViewContent(webView, canvas);
            } else if (child instanceof ViewGroup) {
                // 递归遍历子ViewGroup
                canvas.save();
                // Moves the origin to the child group's top-left minus its scroll, so that its
                // children's getX/getY land in the right place. For example, a group at x=100
                // scrolled by 20 gives an offset of 80.
                canvas.translate(child.getX() - child.getScrollX(), child.getY() - child.getScrollY());
                drawAllWebViewsInViewGroup((ViewGroup) child, canvas);
                // Restoring after each group keeps the offsets of sibling groups from adding up on
                // the canvas.
                canvas.restore();
            }
        }
    }
    
    /**
     * 绘制WebView的内容到指定Canvas
     * @param webView 要绘制的WebView
     * @param canvas 目标Canvas
     */
    private static void drawWebViewContent(WebView webView, Canvas canvas) {
        // A WebView with zero width or height is not laid out and has nothing to cache, so it is
        // skipped.
        if (webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return;
        }
        
        // 保存WebView原始状态
        int originalLayerType = webView.getLayerType();
        // The WebView is switched to a software layer while its drawing cache is built. The saved
        // layer type is put back in the finally block, even if drawing throws.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        // 手动开启绘制缓存
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        
        try {
            // 获取WebView的截图
            Bitmap webViewBitmap = webView.getDrawingCache();
            // The cache can be null. In that case the view draws itself directly, at the same
            // place.
            if (webViewBitmap != null && !webViewBitmap.isRecycled()) {
                // 保存画布状态
                canvas.save();
                
                // 根据WebView的位置进行定位
                float left = webView.getX();
                // The position is relative to the WebView's parent, so the caller's canvas must
                // already sit at that parent's origin.
                float top = webView.getY();
                
                // 移动到WebView的位置
                canvas.translate(left, top);
                
                // 绘制WebView的截图
                canvas.drawBitmap(webViewBitmap, 0, 0, null);
                
                // 恢复画布状态
                canvas.restore();
            } else {
                // 如果无法获取位图，尝试直接绘制
                canvas.save();
                canvas.translate(webView.getX(), webView.getY());
                // Direct drawing still runs under the software layer set above.
                webView.draw(canvas);
                canvas.restore();
            }
        } finally {
            // 释放缓存资源
            webView.setDrawingCacheEnabled(false);
            
            // 恢复WebView原始状态
            webView.setLayerType(originalLayerType, null);
        }
    }
    
    /**
     * 在给定视图中查找第一个WebView
     */
    private static WebView findWebViewInView(View view) {
        // Searches depth-first in child index order. The first WebView met is returned, and null
        // comes back when the hierarchy holds none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                WebView webView = findWebViewInView(viewGroup.getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        
        return null;
    }

    public static Bitmap getBitmap(Context context, int resId) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            Options opt = new Options();
            // RGB_565 uses 2 bytes per pixel instead of 4 but has no alpha, so transparent areas
            // of the image lose their transparency.
            opt.inPreferredConfig = Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            is = context.getResources().openRawResource(resId);
            // decodeStream returns null for data it cannot decode. Together with the catches
            // below, which also swallow Errors such as OutOfMemoryError, every failure ends as a
            // null bitmap.
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        } finally {
            // The stream opened here is closed on every path, including failed decodes.
            CloseUtils.closeIOQuietly(is);
        }
        return bitmap;
    }

    public static Rect getViewRectOnScreen(View view) {
        // A null view yields an empty Rect(0,0,0,0), never null.
        Rect rect = new Rect();
        if (view == null) {
            return rect;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        // Right and bottom are exclusive edges: location (40,200) with size 300x100 gives
        // Rect(40,200,340,300).
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    public static boolean isEventOnView(MotionEvent ev, View downOn) {
        if (ev == null || downOn == null) {
            return false;
        }
        Rect rect = ViewUtils.getViewRectOnScreen(downOn);
        // Raw coordinates are in screen space, the same space as getLocationOnScreen, so the test
        // works whichever view received the event.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // Rect.contains includes the left and top edges but not the right and bottom, so with the
        // rect above, x=340 counts as outside.
        if (rect.contains(x, y)) {
            return true;
        }
        return false;
    }

    public static void resetHorizontalGravity(View target, boolean left) {
        if (target == null) {
            return;
        }
        // Only FrameLayout and LinearLayout params are handled; with any other layout params the
        // view is left unchanged.
        if (target.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target
                    .getLayoutParams();
            // START and END follow the layout direction, so in a right-to-left layout left=true
            // puts the view on the right.
            layoutParams.gravity = left ? Gravity.START : Gravity.END;
            // Setting the params again requests a new layout, so the gravity change is shown.
            target.setLayoutParams(layoutParams);
        } else if (target.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) target
                    .getLayoutParams();
            layoutParams.gravity = left ? Gravity.START : Gravity.END;
            target.setLayoutParams(layoutParams);
        }
    }

    public static Bitmap scrollViewToBitmap(ScrollView scrollView) {
        Bitmap bitmap = null;

        if (scrollView != null) {

            // A view that has not been laid out (zero size) yields null.
            if (scrollView.getWidth() > 0 && scrollView.getHeight() > 0) {
                int height = 0;
                // The height is the sum of the children's heights, which is the full scrollable
                // content rather than only the visible part. The width is the ScrollView's own
                // width.
                for (int i = 0; i < scrollView.getChildCount(); i++) {
                    height += scrollView.getChildAt(i).getHeight();
                }

                bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                scrollView.draw(canvas);
            }
        }
        return bitmap;
    }

    public static void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static void setImageViewApngSrc(final ImageView view, String path) {
        // Glide loads the path as a File, and the APNG drawable is built from that file's path.
        Glide.with(view.getContext())
                .asFile()
                .load(path)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @androidx.annotation.Nullable Transition<? super File> transition) {
                        // Posting moves setting the drawable onto the view's message queue, which
                        // runs on the UI thread.
                        view.post(() ->
                                view.setImageDrawable(APNGDrawable.fromFile(resource.getPath())));
                    }
                });
    }
    
    public static void setImageViewSrc(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        // Uses the ImageView's own context. A failed decode returns early and leaves the current
        // image in place.
        Bitmap bitmap = getBitmap(imageView.getContext(), resId);
        if (bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    public static void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    public static void setViewAlphaAnimator(final View target) {
        // Fades in from fully transparent to opaque over 300 ms.
        setViewAlphaAnimator(target, 300, 0f, 1f);
    }

    public static void setViewBackground(Context context, View target, int resId) {
        if (context == null || target == null) {
            return;
        }
        try {
            Bitmap bitmap = getBitmap(context, resId);
            if (bitmap == null) {
                return;
            }
            // setBackground exists from API 16 (JELLY_BEAN); older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                target.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                target.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }

    public static Bitmap viewToBitmap(View v) {
        Bitmap bm = null;
        if (v != null) {
            if (v.getWidth() > 0 && v.getHeight() > 0) {
                // The bitmap matches the view's current size, so the view must already be laid
                // out. RGB_565 has no alpha, so transparent regions come out opaque.
                bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Config.RGB_565);
                Canvas canvas = new Canvas(bm);
                // draw renders the view and its children into the bitmap-backed canvas in the
                // view's own coordinates.
                v.draw(canvas);
            }
        }
        return bm;
    }
    
    /**
     * 特殊处理包含WebView的View，生成包含WebView内容的Bitmap
     * @param v 要截取的View
     * @return 包含WebView内容的Bitmap
     */
    public static Bitmap viewToBitmapWithWebView(View v) {
        if (v == null) {
            return null;
        }
        
        // 查找View层次结构中的WebView
        WebView webView = findWebViewInView(v);
        // Only the first WebView found is captured, and the result holds just that WebView's
        // pixels, not the rest of v. ARGB_8888 keeps alpha.
        if (webView != null && webView.getWidth() > 0 && webView.getHeight() > 0) {
            // 为WebView创建单独的Bitmap
            Bitmap webViewBitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Config.ARGB_8888);
            // The translate below cancels the one inside drawWebViewContent. A WebView at (0,150)
            // in its parent gets translate(0,-150) and then (0,150), so it lands at the bitmap's
            // origin.
            Canvas webViewCanvas = new Canvas(webViewBitmap);
            // drawWebViewContent places the WebView at its position in its parent; this bitmap
            // starts at the WebView's own corner.
            webViewCanvas.translate(-webView.getX(), -webView.getY());
            
            // 绘制WebView内容到其Bitmap
            drawWebViewContent(webView, webViewCanvas);
            
            return webViewBitmap;
        }
        
        // 没有找到可绘制的WebView时返回null
        return null;
    }

    public static void setViewAlphaAnimator(View target, int duration, float beginAlpha, float endAlpha) {
        // Only some out-of-range values are clamped: a negative duration becomes 250 ms, a
        // beginAlpha below 0 becomes 0 and an endAlpha above 1 becomes 1. A beginAlpha above 1 or
        // an endAlpha below 0 passes through unchanged. For example, (-5, -0.2, 1.5) runs for 250
        // ms from 0 to 1.
        if (duration < 0) {
            duration = 250;
        }
        if (beginAlpha < 0) {
            beginAlpha = 0;
        }
        if (endAlpha > 1) {
            endAlpha = 1;
        }
        if (target != null) {
            ObjectAnimator alphaAnimator = null;
            // Animates the view's alpha property itself, so the view keeps endAlpha after the
            // animation ends.
            alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", beginAlpha, endAlpha);
            alphaAnimator.setDuration(duration);
            alphaAnimator.start();
        }
    }

    public static void setImageViewSrc(ImageView imageView, Drawable drawable) {
        if (imageView == null) {
            return;
        }
        // A null drawable is passed through and clears the image.
        imageView.setImageDrawable(drawable);
    }

    /**
     * Decodes with the given context instead of the ImageView's own. A failed decode leaves the
     * image unchanged.
     */
    public static void setImageViewSrc(Context context, ImageView imageView, int resId) {
        if (context == null || imageView == null) {
            return;
        }
        Bitmap bitmap = null;
        bitmap = getBitmap(context, resId);
        if (bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    public static void setImageViewApngSrc(final ImageView view, int resId) {
        // The drawable is created inside the posted runnable, so it is built on the UI thread when
        // the queue reaches it. view must be non-null, since post is called on it directly.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setImageDrawable(APNGDrawable.fromResource(view.getContext(), resId));
            }
        });
    }

    public static void setViewBackground(View target, Bitmap bitmap) {
        if (target == null || bitmap == null) {
            return;
        }
        // The drawable uses the view's resources, so it takes on their display density.
        BitmapDrawable drawable = new BitmapDrawable(target.getResources(), bitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            target.setBackground(drawable);
        } else {
            target.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The caller owns the stream: it is read here but not closed, unlike in the resource overload.
     */
    public static Bitmap getBitmap(InputStream is) {
        if (is == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            Options opt = new Options();
            opt.inPreferredConfig = Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
        return bitmap;
    }

    public static void setViewBackground(View target, int resId) {
        if (target == null) {
            return;
        }
        try {
            Bitmap bitmap = getBitmap(target.getContext(), resId);
            if (bitmap == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                target.setBackground(new BitmapDrawable(target.getContext().getResources(), bitmap));
            } else {
                target.setBackgroundDrawable(new BitmapDrawable(target.getContext().getResources(), bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }

    /**
     * Reads the whole file into memory and decodes it with the same RGB_565 options. If the read
     * yields null, data.length throws and the catch returns null, as for any other failure.
     */
    public static Bitmap getBitmap(String zipFilePath) {
        Bitmap bitmap = null;
        try {
            Options opt = new Options();
            opt.inPreferredConfig = Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            byte[] data = FileIOUtils.readFile2BytesByStream(zipFilePath);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
        return bitmap;
    }
}
