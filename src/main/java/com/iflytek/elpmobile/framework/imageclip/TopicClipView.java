/*
 * Shows a bitmap in a scrollable frame where the user can resize a clip frame, pan, pinch or
 * double-tap to zoom, and finally take the framed part as a new bitmap. Touch events go to a scale
 * detector and a gesture detector built around ClipGestureListener, which changes ClipImage's
 * frame rectangle directly. The frame is kept in view coordinates while the image lives in content
 * coordinates shifted by the view's scroll, which is why clamping, zoom focus and bitmap export
 * all add or subtract getScrollX and getScrollY. When the finger lifts, ClipImage computes a
 * target transform, which is animated after a frame drag and applied at once otherwise; applying
 * it also scrolls the view to the position ClipImage returns.
 */
package com.iflytek.elpmobile.framework.imageclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 大题裁剪view
 */
public class TopicClipView extends FrameLayout {

    /**
     * 图片
     */
    private final ClipImage clipImage = new ClipImage(getContext());

    /**
     * 裁剪变换动画
     */
    private Vector3Animator animator = new Vector3Animator();

    /**
     * 手势监听
     */
    private ClipGestureListener gestureListener;

    /**
     * 手势监听
     */
    private GestureDetector gestureDetector;

    /**
     * 缩放手势监听
     */
    private ScaleGestureDetector scaleDetector;

    /**
     * 是否已经上报过裁剪
     */
    private boolean hasReportedClip = false;

    /**
     * 应用裁剪变换
     *
     * @param imageRect       图片区域
     * @param clipRect        裁剪框
     * @param clipTransform   裁剪变换
     * @param basePointX      基点x
     * @param basePointY      基点y
     */
    private void applyClipTransform(RectF imageRect, RectF clipRect, Vector3F clipTransform,
                                   int basePointX, int basePointY) {
        int[] tp = clipImage.applyTransform(
                imageRect, clipRect, clipTransform, basePointX, basePointY);
        // applyTransform returns the scroll position that goes with the transform; scrolling only
        // when it differs avoids a redundant scrollTo on each animation frame.
        scrollIfChanged(tp[0], tp[1]);

        invalidate();
    }

    public TopicClipView(@NonNull Context context) {
        super(context);
        initGestures(context);
    }

    public TopicClipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public TopicClipView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures(context);
    }

    private void initGestures(Context context) {
        // A FrameLayout skips onDraw unless told otherwise; the image and frame are drawn there.
        setWillNotDraw(false);
        // The listener works on ClipImage's own image and frame rectangles, so a resize changes
        // the frame that is drawn without any copying.
        gestureListener = new ClipGestureListener(context, clipImage.getImageRect(),
                clipImage.getFrameRect()) {
            @Override
            public void onClipChanged(RectF imageRect, RectF clipRect) {
                // The image rectangle is turned into view coordinates by subtracting the scroll,
                // then the frame is cut to it: with image left 0 and scrollX 40, the image starts
                // at -40 on screen, so the frame's left edge can go no further left than -40.
                clipRect.set(
                        Math.max(clipRect.left, imageRect.left - getScrollX()),
                        Math.max(clipRect.top, imageRect.top - getScrollY()),
                        Math.min(clipRect.right, imageRect.right - getScrollX()),
                        Math.min(clipRect.bottom, imageRect.bottom - getScrollY())
                );
                invalidate();
            }

            @Override
            public boolean onPanScroll(MotionEvent e1, MotionEvent e2,
                                       float distanceX, float distanceY) {
                // The detector's distance is positive when the finger moves left or up, so adding
                // it to the scroll makes the content follow the finger; scroll 10 and distance 2.6
                // gives 13.
                int x = getScrollX() + Math.round(distanceX);
                int y = getScrollY() + Math.round(distanceY);
                // A step that rounds to no change, such as 0.3, returns false.
                return scrollIfChanged(x, y);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Adding the scroll turns the tap point into content coordinates: a tap at
                // (100,200) with scroll (30,0) zooms 1.2 times around (130,200).
                clipImage.onZoom(1.2f, e.getX() + getScrollX(), e.getY() + getScrollY(),
                        getScrollX(), getScrollY());
                invalidate();
                return true;
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener(){
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // No zooming while a frame handle is held, so a pinch cannot rescale the image
                // under a drag.
                if (!gestureListener.isDragging()) {
                    clipImage.onZoom(detector.getScaleFactor(),
                            detector.getFocusX() + getScrollX(),
                            detector.getFocusY() + getScrollY(),
                            getScrollX(), getScrollY());
                    invalidate();
                }
                // Returning true tells the detector the factor was used, so the next factor is
                // measured from the current span.
                return true;
            }
        });
    }

    private void drawClip(Canvas canvas) {
        canvas.save();
        // 绘制图片
        clipImage.drawBitmap(canvas);
        // 触摸区域
        canvas.translate(getScrollX(), getScrollY());
        // 裁剪阴影
        clipImage.drawShade(canvas);
        // 裁剪框
        clipImage.drawFrame(canvas);
        canvas.restore();
    }

    /**
     * 更新滚动条位置
     * 返回 true，滚动位置发生变化，false 未发生变化
     */
    private boolean scrollIfChanged(int x, int y) {
        if (getScrollX() != x || getScrollY() != y) {
            scrollTo(x, y);
            return true;
        }
        return false;
    }

    private void startTouch(MotionEvent event) {
        clipImage.onDown(event.getX(), event.getY());
    }

    private void endTouch(MotionEvent event) {
        // Pending changes are committed before the rectangles are copied, so the snapshot and the
        // target transform agree.
        clipImage.commitPending();

        // Copies are taken so the animation keeps using the rectangles as they were at release,
        // even though ClipImage's own objects keep changing.
        RectF imageRect = new RectF(clipImage.getImageRect());
        RectF clipRect = new RectF(clipImage.getFrameRect());

        int scrollX = getScrollX();
        int scrollY = getScrollY();
        Vector3F tar = clipImage.computeTransform();

        // 调整区域动画
        if (gestureListener.isDragging()) {
            animateClip(imageRect, clipRect, tar, scrollX, scrollY);
            // The report is sent once per view instance, on the first release after a frame drag.
            if(!hasReportedClip){
                hasReportedClip = true;
                LogInfoClient.getInstance().report("ax_ai_searchTopic_clipTopic","1001",null);
            }
        } else {
            // 不需要动画
            applyClipTransform(imageRect, clipRect, tar, scrollX, scrollY);
        }
    }

    /**
     * 调整区域动画
     */
    private void animateClip(RectF imageRect, RectF clipRect, Vector3F tar,
                             int basePointX, int basePointY) {
        Vector3F ori = new Vector3F();
        // The start value sets posZ to the frame width over the window width and leaves the other
        // fields as the constructor made them.
        ori.posZ = clipImage.getFrameRect().width() / clipImage.getWindowRect().width();

        animator.setDuration(300);
        animator.setObjectValues(ori, tar);
        // The animator is reused across gestures, so older listeners are removed first; without
        // this, each frame would also apply the transforms of earlier releases.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(valueAnimator -> {
            if (valueAnimator != null) {
                Object obj = valueAnimator.getAnimatedValue();
                if (obj instanceof Vector3F) {
                    applyClipTransform(imageRect, clipRect, (Vector3F) obj,
                            basePointX, basePointY);
                }
            }
        });
        animator.start();
    }

    /**
     * 获取图片bitmap
     */
    public Bitmap getImageBitmap() {
        return this.clipImage.getBitmap();
    }

    /**
     * 获取裁剪后的图片
     */
    public Bitmap getClippedBitmap() {
        Bitmap bitmap = null;
        RectF clipRect;
        int width;
        int height;
        try {
            clipRect = new RectF(clipImage.getFrameRect());
            // Sizes are rounded, so a frame 0.4 pixels wide gives width 0 and the method returns
            // null.
            width = Math.round(clipRect.width());
            height = Math.round(clipRect.height());
            if (width <= 0 || height <= 0) {
                return null;
            }
        } catch (Exception e) {
            // A failure here is passed to the handlers under both join points before null is
            // returned.
            JoinPoint joinPoint = Factory.makeJP(exceptionJoinPointA, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            joinPoint = Factory.makeJP(exceptionJoinPointB, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return null;
        }
        try {
            // RGB_565 keeps no alpha channel.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // The frame is in view coordinates and the bitmap is drawn in content coordinates, so
            // the origin moves by both: frame left 50 with scrollX 100 puts content x 150 at
            // bitmap x 0.
            canvas.translate(-clipRect.left - getScrollX(), -clipRect.top - getScrollY());
            clipImage.drawBitmap(canvas);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(exceptionJoinPointB, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
        // After a failure this is null if creation failed, or the bitmap as drawn so far
        // otherwise.
        return bitmap;
    }

    public void setImageBitmap(Bitmap bitmap) {
        // The scroll is reset before the bitmap is set, so the new image starts at the origin.
        this.scrollTo(0, 0);
        clipImage.setBitmap(bitmap);
        invalidate();
    }

    public void setClipConstraints(boolean fixedHeight, boolean keepWidth) {
        clipImage.setFrameState(fixedHeight, keepWidth);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawClip(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 非动画期间，拦截事件
        if (!animator.isRunning()) {
            // While no animation is running, every event goes to this view's own onTouchEvent and
            // never reaches a child.
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Only on a change of position or size are the scroll reset and ClipImage given the
            // new width and height.
            this.scrollTo(0, 0);
            clipImage.onWindowChanged(right - left, bottom - top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // The non-short-circuit |= makes both detectors see every event, even after one has
        // handled it.
        handled |= scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch(event);
                break;
        }
        // The down event returns true because the listener's onDown always does, so this view
        // keeps receiving the gesture.
        return handled;
    }

    private static JoinPoint.StaticPart exceptionJoinPointA;
    private static JoinPoint.StaticPart exceptionJoinPointB;
    static {
        // Two static join point descriptors are built once for the two catch sites in
        // getClippedBitmap, and exception handling receives them.
        Factory factory = new Factory("TopicClipView.java", TopicClipView.class);
        exceptionJoinPointA = factory.makeSJP("exception-handler", factory.makeCatchClauseSig(
                "com.iflytek.elpmobile.framework.imageclip.TopicClipView",
                "java.lang.Exception", "<missing>"),209);
        exceptionJoinPointB = factory.makeSJP("exception-handler", factory.makeCatchClauseSig(
                "com.iflytek.elpmobile.framework.imageclip.TopicClipView",
                "java.lang.Exception", "<missing>"),209);
    }
}
