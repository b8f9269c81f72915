/*
 * Shows a MultiClipImage and lets the user drag its clip rectangle. Touch events go to a
 * ScaleGestureDetector whose onScale returns false and to a GestureDetector driven by a
 * ClipDragGestureListener, which keeps the clip inside the frame offset by the scroll. onDraw
 * draws the image in scrolled content coordinates and the shadow and overlay fixed to the view. It
 * also recomputes the ratios that map anchors from original-image coordinates to the screen.
 * Lifting a finger reapplies the window transform, and captureVisible copies the pixels under the
 * clip rectangle into a new bitmap.
 */
package com.iflytek.elpmobile.framework.imageclip;

import android.animation.ValueAnimator;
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

import com.iflytek.elpmobile.framework.imageclip.multiclip.Anchor;
import com.iflytek.elpmobile.framework.imageclip.multiclip.MultiClipImage;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*自定义view,其分为三层：原始图像层，阴影层，可拖动点选窗层。*/
public class AQTopicClipView extends FrameLayout {
    /**
     * Runs after super(context) and before the constructor body, so getContext() is already set
     * and initDetectors can read this object's rectangles.
     */
    private final MultiClipImage clipImage = new MultiClipImage(getContext());
    private Vector3Animator animator = new Vector3Animator();//动画
    private GestureDetector gestureDetector;               //手势识别单击，拖动和滑动
    private ScaleGestureDetector scaleDetector;            //二指捏合手势识别
    private ClipDragGestureListener clipController;        //单指拖动手势
    private float bmpToPicWidthRatio = 1.0f;
    private float bmpToPicHeightRatio = 1.0f;
    /**
     * These start at 0 and are set only in drawContent, so before the first draw toDisplayX
     * returns just offsetX.
     */
    private float displayToBmpWidthRatio;
    private float displayToBmpHeightRatio;
    private float offsetX;                                 //左上角相对于父布局X的偏移
    private float offsetY;                                 //左上角相对于父布局Y的偏移
    private float displayWidth;
    private float displayHeight;
    private int bitmapWidth;                               //原图宽
    private int bitmapHeight;                              //原图高
    private boolean showFrame;    //是否显示阴影层
    public AQTopicClipView(@NonNull Context context) {
        super(context);
        //手势相关初始化
        initDetectors(context);
    }

    public AQTopicClipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //手势相关初始化
        initDetectors(context);
    }

    public AQTopicClipView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //手势相关初始化
        initDetectors(context);
    }
    private static final String logTag = "AQTopicClipView";

    /**
     * 拖动移动imageRect
     * @param cImage 当前点击点所在的imageRect在显示区域的真实位置
     * @param initFrame 当前点击点所在的imageRect在显示区域选择框的位置
     * @param v 当前点击点所在的imageRect的初始位置与缩放比
     * @param x scrollX
     * @param y scrollY
     */
    private void applyClipTransform(RectF cImage, RectF initFrame, Vector3F v, int x, int y) {
        clipImage.applyWindowTransform(cImage, initFrame, v, x, y);
        invalidate();
    }

    // 异常处理切面
    private static JoinPoint.StaticPart showJoinPoint;
    /**
     * Built once at class load. captureVisible passes hideJoinPoint for failures in its size check
     * and showJoinPoint for failures while drawing, together with the caught exception.
     */
    private static JoinPoint.StaticPart hideJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AQTopicClipView.java", AQTopicClipView.class);
        showJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.imageclip.AQTopicClipView", "java.lang.Exception", "<missing>"), 296);
        hideJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.imageclip.AQTopicClipView", "java.lang.Exception", "<missing>"), 296);
    }
    /**
     * 将Anchor转换为显示框的RectF
     *
     * @param anchor
     * @return
     */
    private RectF anchorToRect(Anchor anchor) {
        RectF theRect = new RectF();
        theRect.left = Math.round(toDisplayX(anchor.left));
        theRect.right = Math.round(toDisplayX(anchor.right));
        theRect.top = Math.round(toDisplayY(anchor.top));
        theRect.bottom = Math.round(toDisplayY(anchor.bottom));
        return theRect;
    }

    /**
     * 原图转换为在显示界面中（计算得出）的点坐标
     * @param originX 原图的坐标点
     * @return 显示界面中计算得出的坐标点
     */
    private float toDisplayX(float originX) {
        // After a draw, the ratio product equals frame width over bitmapWidth. For example, with
        // bitmapWidth 2000 and a frame 1000 wide at left 40, x 500 maps to 500*0.5*1+40 = 290.
        return originX * bmpToPicWidthRatio * displayToBmpWidthRatio + offsetX;
    }

    /**
     * 原图转换为在显示界面中（计算得出）的点坐标
     * @param originY 原图的坐标点
     * @return 显示界面中计算得出的坐标点
     */
    private float toDisplayY(float originY) {
        return originY * bmpToPicHeightRatio * displayToBmpHeightRatio + offsetY;
    }

    /**
     * 手势识别初始化
     *
     * @param context
     */
    private void initDetectors(Context context) {
        // A FrameLayout skips onDraw unless told otherwise; the image and frame are drawn there.
        setWillNotDraw(false);
        // onClipChanged intersects cImage with initFrame shifted back by the scroll, then redraws;
        // for example, frame left 100 and scrollX 20 keep cImage.left at 80 or more.
        clipController = new ClipDragGestureListener(context, clipImage.getFrameRect(), clipImage.getClipRect()) {
            @Override
            public void onClipChanged(RectF initFrame, RectF cImage) {
                cImage.set(
                        Math.max(cImage.left, initFrame.left - getScrollX()),               //左
                        Math.max(cImage.top, initFrame.top - getScrollY()),                 //上
                        Math.min(cImage.right, initFrame.right - getScrollX()),             //右
                        Math.min(cImage.bottom, initFrame.bottom - getScrollY()));          //下
                invalidate();
            }
        };
        gestureDetector = new GestureDetector(context, clipController);
        // Pinches change nothing because onScale returns false, yet the detector still receives
        // every event from onTouchEvent.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return false;
            }
        });
    }

    private void drawContent(Canvas canvas) {
        canvas.save();
        imageLoaded++;
        clipImage.drawBitmap(canvas);                      //绘制原始图像层
        // The view's canvas arrives already shifted by minus the scroll, so the bitmap above moves
        // with scrolling; this translation cancels that shift, keeping the shadow and overlay
        // fixed on the view.
        canvas.translate(getScrollX(), getScrollY());      //canvas坐标变换
        // Taken once from the frame, on the first draw where it is zero, and then kept; later
        // frame sizes change only the displayToBmp ratios.
        if (displayHeight == 0 || displayWidth == 0) {
            displayWidth = clipImage.getFrameRect().width();
            displayHeight = clipImage.getFrameRect().height();
        }
        // Needs bitmapWidth and bitmapHeight from loadImage or setImageBitmap; while they are 0,
        // this float division yields infinity or NaN.
        bmpToPicWidthRatio = displayWidth / bitmapWidth;
        bmpToPicHeightRatio = displayHeight / bitmapHeight;
        Logger.log(logTag, "bmpToPicWidthRatio=" + bmpToPicWidthRatio + ",bmpToPicHeightRatio=" + bmpToPicHeightRatio);

        offsetX = clipImage.getFrameRect().left;
        offsetY = clipImage.getFrameRect().top;
        if (displayWidth != 0 && displayHeight != 0) {
            displayToBmpWidthRatio = clipImage.getFrameRect().width() / displayWidth;
            displayToBmpHeightRatio = clipImage.getFrameRect().height() / displayHeight;
            Logger.log(logTag, "displayToBmpWidthRatio=" + displayToBmpWidthRatio + ",displayToBmpHeightRatio=" + displayToBmpHeightRatio);
        }

        if (showFrame) {                                    //canvas叠加阴影层
            clipImage.drawShadow(canvas);
        }
        if (showFrame) {
            clipImage.drawOverlay(canvas);                  //canvas叠加点选窗层
        }
        canvas.restore();
    }


    /**
     * 主动滑动到目标位置
     *
     * @param x
     * @param y
     * @return
     */
    private boolean scrollIfChanged(int x, int y) {
        if (getScrollX() == x && getScrollY() == y)
            return false;
        scrollTo(x, y);
        return true;
    }

    /**
     * 响应手指落下
     *
     * @param e
     */
    private void onTouchDown(MotionEvent e) {

        float x = e.getX();
        float y = e.getY();
        clipImage.resetPending(x, y);
    }

    /**
     * 响应手指抬起
     *
     * @param e
     */
    private void onTouchUp(MotionEvent e) {
        // Copies keep the passed values fixed even if applyWindowTransform changes the rectangles
        // these getters return; the current scroll is passed as the offsets.
        clipImage.restoreFrame();                       //恢复拖动放缩的Rect
        RectF tmpFrame = new RectF(clipImage.getFrameRect());
        RectF tmpRect = new RectF(clipImage.getClipRect());
        int x = getScrollX();
        int y = getScrollY();
        applyClipTransform(tmpFrame, tmpRect, clipImage.getTransform(), x, y);
    }

    private void animateTransform(final RectF cImage, final RectF initFrame, Vector3F v, final int x, final int y) {
        // Animates over 300 ms from a vector whose posZ is the clip width as a fraction of the
        // window width up to v. Each value is applied with the rectangles and scroll captured at
        // call time.
        Vector3F v0 = new Vector3F();
        v0.posZ = clipImage.getClipRect().width() / clipImage.getWindowRect().width();
        animator.setDuration(300);
        animator.setObjectValues(v0, v);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null == animation)
                    return;

                if (animation.getAnimatedValue() instanceof Vector3F) {
                    applyClipTransform(cImage, initFrame, (Vector3F) animation.getAnimatedValue(), x, y);
                }
            }
        });
        animator.start();
    }

    public Bitmap getImageBitmap() {
        return clipImage.getBitmap();
    }

    /**
     * Stops a running frame animation, so no further transform or redraw follows once the page
     * has let go of its bitmaps.
     */
    public void release() {
        animator.cancel();
    }

    /**
     * 获取点选窗层内内容
     *
     * @return
     */
    public Bitmap captureVisible() {
        Bitmap bmp = null;
        RectF tmpRect;
        Exception error;
        try {
            // A rounded size of 0 or less returns null before Bitmap.createBitmap is tried.
            tmpRect = new RectF(clipImage.getClipRect());
            if (Math.round(tmpRect.width()) <= 0 || Math.round(tmpRect.height()) <= 0)
                return null;
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(hideJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return bmp;
        }
        try {
            // RGB_565 has no alpha channel. An Exception here goes to the aspects, and the method
            // returns what bmp holds, which is null if creation itself failed.
            bmp = Bitmap.createBitmap(Math.round(tmpRect.width()),
                    Math.round(tmpRect.height()), Bitmap.Config.RGB_565);

            Canvas cache = new Canvas(bmp);
            // Puts the clip's top-left, given in view coordinates, at the bitmap origin. The
            // scroll is added because drawBitmap draws in content coordinates: with clip.left 100
            // and scrollX 30, content x 130 lands at x 0.
            cache.translate(-tmpRect.left - getScrollX(), -tmpRect.top - getScrollY());
            clipImage.drawBitmap(cache);
            return bmp;
        } catch (Exception e) {
            error = e;
            JoinPoint joinPoint = Factory.makeJP(showJoinPoint, this, null, error);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
        return bmp;
    }

    /**
     * 点选窗显示和隐藏操作
     *
     * @param isShowMode 是否可操作
     * @param isRing     点选窗状态
     */
    public void setFrameState(boolean isShowMode, boolean isRing) {
        this.clipImage.setGuideVisible(isShowMode, isRing);
    }

    /**
     * 加载图片
     */
    public void loadImage(Bitmap image, int imgWidth, int imgHeight) {
        // The caller's sizes, not the bitmap's, become the original-image space that anchors use;
        // the scroll is reset before the bitmap is laid out.
        bitmapWidth = imgWidth;
        bitmapHeight = imgHeight;
        scrollTo(0, 0);
        clipImage.setBitmap(image);
        invalidate();
    }

    public void resetClip() {
        clipImage.initClipRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    /**
     * 动画运行时不拦截触摸事件
     * @param e
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While idle, every event, down included, is taken from the children and handled by this
        // view's onTouchEvent.
        return !animator.isRunning();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            int w = right - left;
            int h = bottom - top;
            scrollTo(0, 0);
            clipImage.onWindowChanged(w, h);            //整个布局的宽和高
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // Both detectors see every event, and the down and up handling below runs after them. One
        // of them must report ACTION_DOWN as consumed, or the view gets no later events of that
        // gesture.
        consumed |= scaleDetector.onTouchEvent(event);
        consumed |= gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);                         //手指按下
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);                           //手指抬起
                break;
        }
        return consumed;
    }

    /**
     * 显示可调整区域以及锚点
     *
     * @param show
     */
    public void setShowFrame(boolean show) {
        // Skips the redraw when unchanged; postInvalidate also allows calls from off the UI
        // thread.
        if (showFrame == show)
            return;

        showFrame = show;
        postInvalidate();
    }

    /**
     * 使锚点生效
     */
    public void applyAnchor(Anchor anchor) {
        clipImage.setClipRect(this.anchorToRect(anchor));
        return;
    }

    int imageLoaded = 0;

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap throws at getWidth before any state changes; the bitmap's own pixel size
        // becomes the anchor coordinate space.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        imageLoaded = 1;

        scrollTo(0, 0);
        clipImage.setBitmap(bitmap);
        invalidate();
    }
}
