/*
 * Shows an image with rectangular regions over it, lets the user pan the image, pick regions and
 * drag a crop box, and cuts the chosen regions out as bitmaps. Regions are stored in picture pixel
 * coordinates and converted to view coordinates with ratios that drawAnchors recomputes on every
 * draw, so hit tests and crops use whatever the last draw computed. Touches go to a
 * GestureDetector whose listener scrolls the view, clamps the crop rectangle and passes taps
 * through handleTap and onAnchorTapped, which move anchorType between NORMAL, CLIP, ADD_CLIP and
 * CLIP_ING. Entering CLIP or ADD_CLIP loads the crop rectangle on the next draw and moves the
 * state to CLIP_ING; commitClipInProgress later writes that rectangle back into the active region.
 * In ONE mode getOneBitmap returns the single crop, and in other modes getMultiBitmap returns
 * every selected region.
 */
package com.iflytek.elpmobile.framework.imageclip.multiclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.imageclip.Vector3Animator;
import com.iflytek.elpmobile.framework.imageclip.Vector3F;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 方块选区 View（可平移、可选择/编辑分割区域）
 */
public class AnchorAndClipView extends FrameLayout {

    private static final String TAG = "AnchorAndClipView";

    /**
     * Side of the square select and edit handles in pixels, shared by the hit tests and the icon
     * drawing so taps line up with what is drawn.
     */
    private static final int ANCHOR_HANDLE_SIZE = 60;

    /**
     * Prefix for ids of regions made by startAddClip; a counter is appended, giving add_clip1,
     * add_clip2 and so on.
     */
    private static final String ADD_CLIP_ID_PREFIX = "add_clip";

    /** 当前选区（null=无选区） */
    private Anchor activeAnchor;
    /** 所有选区 */
    private List<Anchor> anchors;
    /** 当前正在进行的动作 */
    private AnchorType anchorType = AnchorType.NORMAL;
    /** bitmap与真实图片的宽高比例 */
    private float bmpToPicWidthRatio = 1.0f;
    private float bmpToPicHeightRatio = 1.0f;
    /** 控件距bitmap的偏移 */
    private float bmpOffsetX;
    private float bmpOffsetY;
    private float bitmapWidth;
    private float bitmapHeight;
    /**
     * Ratio of the current frame size to the size captured in bitmapWidth/bitmapHeight; it is 1
     * until the frame changes size, e.g. a frame grown from 1000 to 1500 px wide gives 1.5.
     */
    private float displayToBmpWidthRatio;
    private float displayToBmpHeightRatio;
    /** 真实图片的宽高 */
    private int picWidth;
    private int picHeight;

    /**
     * Chooses between single-crop (ONE) and multi-select behaviour in drawing, tap handling and
     * cropping.
     */
    private SegmentationType segmentationType;
    /**
     * Holds the bitmap, its frame rectangle and the crop rectangle; the view reads these
     * rectangles for every conversion and crop.
     */
    private final MultiClipImage multiClipImage = new MultiClipImage(getContext());
    /**
     * Only consulted by onInterceptTouchEvent.
     */
    private Vector3Animator animationState = new Vector3Animator();

    private boolean enabled = true;
    private GestureDetector gestureDetector;
    private ClipGestureListener gestureListener;

    // draw
    private int cornerRadius;
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Scratch rectangle reused while drawing and hit testing, so no new rectangle is kept per
     * region.
     */
    private RectF anchorRect = new RectF();

    private Paint selectedStrokePaint;
    private Paint selectedFillPaint;

    /**
     * Receives the selected-region count after each selection change.
     */
    private SegmentListener anchorSelectionListener;
    /**
     * Grows with each accepted startAddClip call so new region ids stay distinct.
     */
    private int addClipCount = 0;

    public AnchorAndClipView(@NonNull Context context) {
        super(context);
        initGestures(context);
    }

    public AnchorAndClipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public AnchorAndClipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures(context);
    }

    /**
     * Builds the paints, then a gesture listener bound to the image's frame and clip rectangles,
     * and a detector that feeds it; every constructor calls this.
     */
    private void initGestures(Context context) {
        initPaints();
        gestureListener = new ClipGestureListener(context, multiClipImage.getFrameRect(),
                multiClipImage.getClipRect()) {
            @Override
            public void onRectChanged(RectF context, RectF clipImageRect) {
                // Keeps the crop rectangle inside the frame shifted by the current scroll, e.g.
                // frame left 40 with scrollX 100 keeps the crop's left edge at -60 or more.
                clipImageRect.set(Math.max(clipImageRect.left, context.left - getScrollX()),
                        Math.max(clipImageRect.top, context.top - getScrollY()),
                        Math.min(clipImageRect.right, context.right - getScrollX()),
                        Math.min(clipImageRect.bottom, context.bottom - getScrollY()));
                invalidate();
            }

            @Override
            public boolean onScrollBy(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans by the gesture distance rounded to whole pixels; returns false when the
                // rounded target equals the current scroll.
                return scrollIfChanged(getScrollX() + Math.round(distanceX), getScrollY() + Math.round(distanceY));
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Adds the scroll so the tap is in content coordinates, the same space
                // anchorToRect produces.
                handleTap(e.getX() + getScrollX(), e.getY() + getScrollY());

                return true;
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * cornerRadius is 1 dp, e.g. 3 px at density 3. Each setAlpha follows setColor and replaces
     * the color's alpha, out of 255: 26 for the plain fill, 10 for the selected fill, 30 for the
     * selected stroke.
     */
    private void initPaints() {
        cornerRadius = dpToPx(1);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.parseColor("#ffffff"));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(Color.parseColor("#000000"));
        fillPaint.setAlpha(26);

        selectedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedFillPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedFillPaint.setColor(Color.parseColor("#0091FF"));
        selectedFillPaint.setAlpha(10);

        selectedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedStrokePaint.setStyle(Paint.Style.STROKE);
        selectedStrokePaint.setColor(Color.parseColor("#0091FF"));
        selectedStrokePaint.setStrokeWidth(1);
        selectedStrokePaint.setAlpha(30);

        selectedStrokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 选中控件是否被点击了
     */
    private boolean hitTestSelectHandle(Anchor anchor, float tapX, float tapY) {
        // Tests a 60-px square centred on the region, widened by 5 px on each side; e.g. a region
        // from x 100 to 300 centres at 200, so the handle starts at 170 and x from 165 up to but
        // not including 235 hits.
        if (anchor == null) {
            return false;
        }

        int handleSize = ANCHOR_HANDLE_SIZE; // 选中控件区域
        RectF anchorViewRect = anchorToRect(anchor);

        // 选中控件放在框中间
        int offsetX = (int) (anchorViewRect.left + ((anchorViewRect.right - anchorViewRect.left) / 2) - handleSize / 2);
        int offsetY = (int) (anchorViewRect.top + ((anchorViewRect.bottom - anchorViewRect.top) / 2) - handleSize / 2);

        return tapX >= offsetX - 5 && tapX < offsetX + handleSize + 5 &&
                tapY >= offsetY - 5 && tapY < offsetY + handleSize + 5;
    }

    /**
     * 编辑控件是否被点击了
     */
    private boolean hitTestEditHandle(Anchor anchor, float tapX, float tapY) {
        // Same test as the select handle, but for the square in the region's top-right corner,
        // matching where drawEditIcon places its icon.
        if (anchor == null) {
            return false;
        }

        int handleSize = ANCHOR_HANDLE_SIZE; // 编辑控件区域
        RectF anchorViewRect = anchorToRect(anchor);

        // 编辑按钮放右上角
        int offsetX = (int) (anchorViewRect.right - handleSize);
        int offsetY = (int) (anchorViewRect.top);

        return tapX >= offsetX - 5 && tapX < offsetX + handleSize + 5 &&
                tapY >= offsetY - 5 && tapY < offsetY + handleSize + 5;
    }

    /**
     * 点击了画面
     */
    private void handleAnchorTouch(Anchor anchor, float tapX, float tapY) {
        // 处理选中控件被点击
        if (hitTestSelectHandle(anchor, tapX, tapY)) {
            // 如果不是当前选区，则切换此选区的选中状态
            if (activeAnchor == null || !TextUtils.equals(activeAnchor.id, anchor.id)) {
                // Select handle on a region that is not active: flip its selection and report the
                // new count; a hit on the active region's handle falls through to the checks
                // below.
                anchor.isSelected = !anchor.isSelected;

                getSelectAnchor();

                return;
            }
        }
        // 处理编辑控件被点击了
        if (hitTestEditHandle(anchor, tapX, tapY)) {
            // 如果不是当前选区，则提交之前的选区并将此选区设为当前选区，action = CLIP
            if (activeAnchor == null || !TextUtils.equals(activeAnchor.id, anchor.id)) {
                // Saves the crop of the previously active region before switching; the next draw
                // loads this region's box into the crop rectangle because the state is CLIP.
                commitClipInProgress();

                activeAnchor = anchor;
                anchorType = AnchorType.CLIP;

                return;
            }
        }

        // 处理点击了当前选中的区域，不做任何处理
        if (activeAnchor != null && TextUtils.equals(activeAnchor.id, anchor.id)) {
            // Taps anywhere on the active region, handles included, change nothing.
            return;
        }

        // 提交之前选中的选区
        commitClipInProgress();

        // 点击的不是CLIP切不是当前选区，就取消CLIP action,否则为CLIP ACTION
        if (anchorType != AnchorType.CLIP) {
            // Any other tap clears the active region unless the state is exactly CLIP; once a draw
            // has moved the state to CLIP_ING, it is cleared too.
            activeAnchor = null;
            anchorType = AnchorType.NORMAL;
        }
    }

    /**
     * 画方块区域和图片动作
     */
    private void drawAnchors(Canvas canvas) {

        // Draw order: image, then the crop overlay in crop states, then region boxes; save/restore
        // undoes the scroll translation before returning.
        canvas.save();

        multiClipImage.drawBitmap(canvas);

        // 如果是裁剪状态
        if (enabled && (anchorType == AnchorType.CLIP || anchorType == AnchorType.ADD_CLIP || anchorType == AnchorType.CLIP_ING)) {
            // Cancels the view scroll so the overlay is drawn in window coordinates rather than
            // content coordinates.
            canvas.translate(getScrollX(), getScrollY());

            // 如果不是clip ing,初始化clipRect
            if (anchorType != AnchorType.CLIP_ING) {
                // Loads the crop rectangle only on the first draw after entering ADD_CLIP or CLIP:
                // a fresh box for ADD_CLIP, the active region's box for CLIP; setting CLIP_ING
                // afterwards keeps later draws from resetting the user's edits.
                if (anchorType == AnchorType.ADD_CLIP) {
                    multiClipImage.initClipRect();
                } else if (activeAnchor != null && anchorType == AnchorType.CLIP) {
                    multiClipImage.setClipRect(anchorToRect(activeAnchor));
                }
            }

            anchorType = AnchorType.CLIP_ING;

            if (enabled) {
                multiClipImage.drawOverlay(canvas);
            }
        }

        // 计算ImageView，canvas,bitmap等的宽高
        if (bitmapHeight == 0 || bitmapWidth == 0) {
            bitmapWidth = multiClipImage.getFrameRect().width();
            bitmapHeight = multiClipImage.getFrameRect().height();
        }

        // Picture-to-bitmap ratio, e.g. a 2000-px-wide picture in a 1000-px frame gives 0.5; these
        // values are recomputed on every draw and used by all conversions afterwards.
        bmpToPicWidthRatio = (bitmapWidth / (float) picWidth);
        bmpToPicHeightRatio = (bitmapHeight / (float) picHeight);
        Logger.log("AnchorAndClipView", "bmpToPicWidthRatio=" + bmpToPicWidthRatio + ",bmpToPicHeightRatio=" + bmpToPicHeightRatio);

        bmpOffsetX = multiClipImage.getFrameRect().left;
        bmpOffsetY = multiClipImage.getFrameRect().top;

        if (bitmapWidth != 0 && bitmapHeight != 0) {
            displayToBmpWidthRatio = multiClipImage.getFrameRect().width() / bitmapWidth;
            displayToBmpHeightRatio = multiClipImage.getFrameRect().height() / bitmapHeight;
            Logger.log("AnchorAndClipView", "displayToBmpWidthRatio=" + displayToBmpWidthRatio + ",displayToBmpHeightRatio=" + displayToBmpHeightRatio);
        }

        // draw all anchor rect
        if (segmentationType == SegmentationType.ONE) {
            if (enabled && anchorType != AnchorType.CLIP_ING) {
                if (anchors != null) {
                    for (Anchor anchor : anchors) {
                        anchorRect.set(anchorToRect(anchor));

                        if (activeAnchor != null && TextUtils.equals(activeAnchor.id, anchor.id)) {
                            continue;
                        }

                        canvas.drawRoundRect(anchorRect, cornerRadius, cornerRadius, strokePaint);
                        canvas.drawRoundRect(anchorRect, cornerRadius, cornerRadius, fillPaint);
                    }
                }
            }

        } else {
            if (enabled) {
                if (anchors != null) {

                    for (Anchor anchor : anchors) {

                        anchorRect.set(anchorToRect(anchor));

                        // 当前anchor不需要绘制
                        if (activeAnchor != null && TextUtils.equals(activeAnchor.id, anchor.id)) {
                            // 但是操作为CLIP_ING
                            if (!TextUtils.equals(activeAnchor.id, anchor.id) || anchorType == AnchorType.CLIP_ING) {
                                continue;
                            }
                        }

                        // 选中rect身上画一层蓝色
                        if (anchor.isSelected()) {
                            canvas.drawRoundRect(anchorRect, cornerRadius, cornerRadius, selectedStrokePaint);
                            canvas.drawRoundRect(anchorRect, cornerRadius, cornerRadius, selectedFillPaint);

                        } else {
                            canvas.drawRoundRect(anchorRect, cornerRadius, cornerRadius, strokePaint);
                            canvas.drawRoundRect(anchorRect, cornerRadius, cornerRadius, fillPaint);
                        }

                        // 画选中图标
                        drawAddOrCommitIcon(canvas, anchor.isSelected(), anchorRect);

                        // 编辑图标
                        drawEditIcon(canvas, anchorRect);
                    }
                }
            }
        }

        canvas.restore();
    }

    /**
     * 当改变的时候滚动
     */
    private boolean scrollIfChanged(int deltaX, int deltaY) {
        // The arguments are absolute scroll positions; returns whether the view actually moved.
        if (getScrollX() == deltaX && getScrollY() == deltaY) {
            return false;
        }
        scrollTo(deltaX, deltaY);

        return true;
    }

    private RectF anchorToRect(Anchor anchor) {
        // Maps a region from picture pixels to content coordinates, rounding each edge to whole
        // pixels; e.g. with ratio 0.5, display ratio 1 and frame left 40, picture x 400 maps to
        // 240.
        RectF anchorRect = new RectF();
        anchorRect.left = Math.round(picToViewX(anchor.left));
        anchorRect.right = Math.round(picToViewX(anchor.right));
        anchorRect.top = Math.round(picToViewY(anchor.top));
        anchorRect.bottom = Math.round(picToViewY(anchor.bottom));
        return anchorRect;
    }

    private void onTouchDown(MotionEvent event) {
        // Passes the down point to the image at the start of every gesture.
        multiClipImage.resetPending(event.getX(), event.getY());
    }

    private void onTouchUp(MotionEvent event) {
        // On release or cancel the image restores its frame, then copies of the frame and crop
        // rectangles are applied back with the current transform and scroll before redrawing.
        multiClipImage.restoreFrame();
        RectF context = new RectF(multiClipImage.getFrameRect());
        RectF clip = new RectF(multiClipImage.getClipRect());

        int scrollX = getScrollX();
        int scrollY = getScrollY();
        updateClipRegion(context, clip, multiClipImage.getTransform(), scrollX, scrollY);
    }


    private void selectSingleAnchor(Anchor anchor) {

        // ONE-mode selection: reports the selection count, makes the tapped region active and sets
        // CLIP so the next draw loads its box into the crop rectangle.
        getSelectAnchor();

        if (anchor != null) {
            if (activeAnchor == null || !TextUtils.equals(activeAnchor.id, anchor.id)) {
                activeAnchor = anchor;
            }
        }
        anchorType = AnchorType.CLIP;
    }

    /**
     * 提交选中
     */
    private void commitClipInProgress() {
        // Writes the crop rectangle back into each listed region whose id matches the active one,
        // but only while the state is CLIP_ING; with no active region or an empty list nothing
        // changes. The state itself is left as it is.
        if (this.anchors != null && !this.anchors.isEmpty()) {
            for (Anchor anchor : this.anchors) {

                if (activeAnchor == null || anchor == null) {
                    continue;
                }

                if (TextUtils.equals(activeAnchor.id, anchor.id) && anchorType == AnchorType.CLIP_ING) {
                    writeRectToAnchor(anchor, multiClipImage.getClipRect());
                }
            }
        }
    }

    /**
     * 写选区
     */
    private Anchor writeRectToAnchor(Anchor anchor, RectF viewRect) {
        // Converts each edge from view to picture pixels in place and returns the same object; the
        // result depends on the ratios from the last draw.
        anchor.left = viewToPicX(viewRect.left);
        anchor.right = viewToPicX(viewRect.right);
        anchor.top = viewToPicY(viewRect.top);
        anchor.bottom = viewToPicY(viewRect.bottom);

        return anchor;
    }

    private void updateClipRegion(RectF frame, RectF clip, Vector3F transform, int x, int y) {

        multiClipImage.applyWindowTransform(frame, clip, transform, x, y);

        invalidate();
    }

    public void setDisplayFlags(boolean showOutside, boolean showInside) {
        multiClipImage.setGuideVisible(showOutside, showInside);
    }

    public void setImage(Bitmap bitmap, int width, int height, SegmentationType type) {
        // Stores the picture size used by the coordinate ratios and the mode; scroll is reset, but
        // regions and the active region are kept.
        this.picWidth = width;
        this.picHeight = height;
        this.segmentationType = type;

        scrollTo(0, 0);

        multiClipImage.setBitmap(bitmap);

        invalidate();
    }

    public void setAnchors(List<Anchor> anchors) {
        // Keeps the caller's list itself, and startAddClip later appends to that same list. Any
        // action in progress is reset to NORMAL.
        anchorType = AnchorType.NORMAL;
        this.anchors = anchors;
    }

    private float picToViewX(float picX) {
        // Picture to content X: scale by the bitmap ratio and the display ratio, then add the
        // frame offset.
        float viewX = picX * bmpToPicWidthRatio;
        viewX = viewX * displayToBmpWidthRatio + bmpOffsetX;

        return viewX;
    }

    private float picToViewY(float picY) {
        float viewY = picY * bmpToPicHeightRatio;
        viewY = viewY * displayToBmpHeightRatio + bmpOffsetY;

        return viewY;
    }

    private int viewToPicX(float viewX) {
        // Inverse of picToViewX, rounded to whole pixels; e.g. 240 with offset 40, ratio 0.5 and
        // display ratio 1 gives (240 - 40) / 0.5 = 400.
        float picX = (viewX - bmpOffsetX) / bmpToPicWidthRatio / displayToBmpWidthRatio;
        return Math.round(picX);
    }

    private int viewToPicY(float viewY) {
        float picY = (viewY - bmpOffsetY) / bmpToPicHeightRatio / displayToBmpHeightRatio;
        return Math.round(picY);
    }

    public Bitmap getImageBitmap() {
        return multiClipImage.getBitmap();
    }

    /**
     * 多题切片
     */
    public ArrayList<Bitmap> getMultiBitmap() {
        // Saves any crop in progress first so the active region's latest box is used.
        commitClipInProgress();

        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        // ONE mode always gets an empty list here.
        if (segmentationType == SegmentationType.ONE) {
            // one的切片通过getOneBitmap单独获取
            return bitmaps;
        }

        // Crops each selected region from the bitmap at its picture coordinates; if any crop
        // throws, the error is reported and the crops collected before it are returned.
        try {
            if (anchors != null && !anchors.isEmpty()) {
                for (Anchor anchor : anchors) {

                    if (anchor == null) {
                        continue;
                    }

                    if (anchor.isSelected) {
                        bitmaps.add(Bitmap.createBitmap(multiClipImage.getBitmap(), anchor.left, anchor.top, anchor.right - anchor.left, anchor.bottom - anchor.top));
                    }

                }
            }
        } catch (Exception exception) {

            // The failure is reported through the exception and logging aspects instead of being
            // rethrown.
            JoinPoint joinPoint = Factory.makeJP(MULTI_BITMAP_ERROR_POINT, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }

        return bitmaps;
    }

    /**
     * 单题切片
     */
    public Bitmap getOneBitmap() {

        // Returns null outside ONE mode.
        if (segmentationType != SegmentationType.ONE) {
            // 多题的切片通过getMultiBitmap单独获取
            return null;
        }

        Bitmap bitmap = null;
        Anchor anchor;

        try {

            // 切片正在进行的切片就是当前选中的切
            if (anchorType == AnchorType.CLIP_ING) {
                // While cropping, the crop box is first written into the active region, so the
                // result reflects the latest drag.
                anchor = writeRectToAnchor(activeAnchor, multiClipImage.getClipRect());
            } else {
                // 没有选中的切片默认取第一个切片
                anchor = activeAnchor != null ? activeAnchor : anchors.get(0);
            }
            // A null region returns null; without an active region the first listed one was taken,
            // and a null or empty list throws into the outer catch, so null is returned.
            if (anchor == null) {
                return bitmap;
            }

            try {
                // A width or height that rounds to zero or below returns null, e.g. a placeholder
                // from startAddClip whose edges are all 0.
                if (Math.round(anchor.right - anchor.left) <= 0 || Math.round(anchor.bottom - anchor.top) <= 0) {
                    return bitmap;
                }

                try {
                    String debug = "width =" + multiClipImage.getBitmap().getWidth() + "  height = " + multiClipImage.getBitmap().getHeight() + "   x=" + anchor.left + "  y=" + anchor.top + " width =" + (anchor.right - anchor.left) + "  height = " + (anchor.bottom - anchor.top);
                    // Returns the crop directly; bitmap stays null, so every other path returns
                    // null.
                    return Bitmap.createBitmap(multiClipImage.getBitmap(), anchor.left, anchor.top, anchor.right - anchor.left, anchor.bottom - anchor.top);
                } catch (Exception exception) {

                    // A crop failure is reported here, again by the check catch and once more by
                    // the outer catch, and then null is returned.
                    JoinPoint joinPoint = Factory.makeJP(ONE_BITMAP_CROP_ERROR_POINT, this, null, exception);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    // 外层的异常处理同样记录该异常
                    throw exception;
                }

            } catch (Exception exception) {

                JoinPoint joinPoint = Factory.makeJP(ONE_BITMAP_CHECK_ERROR_POINT, this, null, exception);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                throw exception;
            }

        } catch (Exception exception) {

            JoinPoint joinPoint = Factory.makeJP(ONE_BITMAP_FINAL_ERROR_POINT, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            exception.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 当添加一个新圈圈的时候调用
     */
    public void startAddClip() {
        // Ignored while any crop is chosen or in progress, so only one new box is pending at a
        // time.
        if (anchorType == AnchorType.ADD_CLIP || anchorType == AnchorType.CLIP || anchorType == AnchorType.CLIP_ING) {
            return;
        }

        anchorType = AnchorType.ADD_CLIP;

        addClipCount++;

        // A zero-size placeholder joins the list at once; the next draw starts a fresh crop box
        // because the state is ADD_CLIP, and commitClipInProgress writes that box back.
        activeAnchor = new Anchor(ADD_CLIP_ID_PREFIX + addClipCount, 0, 0, 0, 0);

        if (anchors == null) {
            anchors = new ArrayList<>();
        }

        anchors.add(activeAnchor);

        postInvalidate();
    }

    public void clearAnchors() {
        // Drops the list reference only; activeAnchor and anchorType are left untouched.
        anchors = null;

        invalidate();
    }


    public void drawAddOrCommitIcon(Canvas canvas, boolean selected, RectF rect) {
        // Loads the add icon, or the commit icon for a selected region, and centres it exactly
        // where hitTestSelectHandle looks, without the 5-px margin.
        Drawable handleDrawable = getResources().getDrawable(R.drawable.ic_segmentation_add);

        if (selected) {
            handleDrawable = getResources().getDrawable(R.drawable.ic_segmentation_commit);
        }

        // 画中间
        int offsetX = (int) (rect.left + ((rect.right - rect.left) / 2) - ANCHOR_HANDLE_SIZE / 2);
        int offsetY = (int) (rect.top + ((rect.bottom - rect.top) / 2) - ANCHOR_HANDLE_SIZE / 2);
        handleDrawable.setBounds(offsetX, offsetY, offsetX + ANCHOR_HANDLE_SIZE, offsetY + ANCHOR_HANDLE_SIZE);
        handleDrawable.draw(canvas);
    }

    public void drawEditIcon(Canvas canvas, RectF rect) {

        // Places the edit icon in the region's top-right corner, the square hitTestEditHandle
        // tests.
        Drawable handleDrawable = getResources().getDrawable(R.drawable.ic_segmentation_edit);

        // 画右上角
        int offsetX = (int) (rect.right - ANCHOR_HANDLE_SIZE);
        int offsetY = (int) (rect.top);
        handleDrawable.setBounds(offsetX, offsetY, offsetX + ANCHOR_HANDLE_SIZE, offsetY + ANCHOR_HANDLE_SIZE);
        handleDrawable.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawAnchors(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch from child views except while the animator runs.
        return !animationState.isRunning();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On a size change the scroll returns to the origin and the image gets the new width and
        // height.
        if (changed) {
            scrollTo(0, 0);
            multiClipImage.onWindowChanged(r - l, b - t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first; down and up/cancel then drive the image's gesture
        // start and end, and the detector's result is returned unchanged.
        boolean handled = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;

            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
        }
        return handled;
    }

    public void setAnchorClipListener(SegmentListener anchorClipListener) {
        this.anchorSelectionListener = anchorClipListener;
    }

    public void onAnchorTapped(Anchor anchor, float touchX, float touchY) {
        // ONE mode reacts only in NORMAL, so taps during a crop are ignored; MULTI goes to
        // handleAnchorTouch; any other mode only redraws.
        if (segmentationType == SegmentationType.ONE && anchorType == AnchorType.NORMAL) {
            selectSingleAnchor(anchor);
        } else if (segmentationType == SegmentationType.MULTI) {
            handleAnchorTouch(anchor, touchX, touchY);
        }

        postInvalidate();
    }

    /**
     * 获取选中的图片个数
     */
    private void getSelectAnchor() {
        // Counts selected, non-null regions and reports the count, including 0, whenever a
        // listener is set.
        int selectCount = 0;

        if (anchors != null && !anchors.isEmpty()) {
            for (Anchor anchor : anchors) {

                if (anchor == null) {
                    continue;
                }

                if (anchor.isSelected) {
                    selectCount++;
                }
            }
        }

        if (anchorSelectionListener != null) {
            anchorSelectionListener.onSegmentSelected(selectCount);
        }
    }

    /**
     * 设置是否显示选区及裁剪框，切换时重置当前动作
     *
     * @param enabled true表示显示，false表示不显示
     */
    public void setInteractionEnabled(boolean enabled) {
        // Setting the current value does nothing; a change resets the action to NORMAL without
        // committing the crop in progress.
        if (this.enabled == enabled) {
            return;
        }
        this.anchorType = AnchorType.NORMAL;
        this.enabled = enabled;
        postInvalidate();
    }

    public Bitmap captureVisibleRegion() {
        // Renders the crop rectangle's area of the image into a new RGB_565 bitmap sized to the
        // rounded rectangle; returns null for an empty rectangle or a failed allocation.
        RectF rect = null;
        Bitmap bitmap = null;
        try {
            rect = new RectF(multiClipImage.getClipRect());
            if (Math.round(rect.width()) <= 0 || Math.round(rect.height()) <= 0) {
                return null;
            }
        } catch (Exception exception) {
            JoinPoint joinPoint = Factory.makeJP(FETCH_RECT_ERROR_POINT, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);

            joinPoint = Factory.makeJP(RENDER_ERROR_POINT, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return null;
        }

        try {
            bitmap = Bitmap.createBitmap(Math.round(rect.width()),
                    Math.round(rect.height()),
                    Bitmap.Config.RGB_565);

        } catch (Exception exception) {
            JoinPoint joinPoint = Factory.makeJP(RENDER_ERROR_POINT, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return bitmap;
        }

        try {
            Canvas os = new Canvas(bitmap);
            // Shifts so the crop rectangle's top-left, offset by the scroll, lands at the origin;
            // e.g. left 50 with scrollX 100 draws content from x 150.
            os.translate(-rect.left - getScrollX(), -rect.top - getScrollY());

            multiClipImage.drawBitmap(os);
        } catch (Exception exception) {
            JoinPoint joinPoint = Factory.makeJP(RENDER_ERROR_POINT, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            // A drawing failure still returns the allocated, possibly blank bitmap.
            return bitmap;
        }

        return bitmap;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void handleTap(float touchX, float touchY) {
        // Taps repeated within 500 ms under this key are dropped; with no regions a tap does
        // nothing.
        if (ClickFilter.isRapidKeyClickWithin(10001, 500L)) return;
        if (null != anchors && !anchors.isEmpty()) {
            boolean hitTest = false;
            // Every region containing the point is passed to onAnchorTapped, so overlapping
            // regions each receive the tap.
            for (Anchor anchor : anchors) {
                this.anchorRect.set(anchorToRect(anchor));
                if (this.anchorRect.contains(touchX, touchY)) {
                    hitTest = true;

                    onAnchorTapped(anchor, touchX, touchY);
                }
            }

            // ONE mode keeps its state when the tap misses every region.
            if (this.segmentationType == SegmentationType.ONE) {
                return;
            }

            // In other modes a tap outside all regions saves the crop in progress and clears the
            // active region and action.
            if (!hitTest) {
                commitClipInProgress();
                this.activeAnchor = null;
                this.anchorType = AnchorType.NORMAL;
                postInvalidate();
            }
        }
    }

    /**
     * Static join-point parts, built once at class load, that the catch blocks pair with their
     * exception for the reporting calls.
     */
    private static JoinPoint.StaticPart FETCH_RECT_ERROR_POINT;

    private static JoinPoint.StaticPart RENDER_ERROR_POINT;

    private static JoinPoint.StaticPart MULTI_BITMAP_ERROR_POINT;

    private static JoinPoint.StaticPart ONE_BITMAP_CROP_ERROR_POINT;

    private static JoinPoint.StaticPart ONE_BITMAP_CHECK_ERROR_POINT;

    private static JoinPoint.StaticPart ONE_BITMAP_FINAL_ERROR_POINT;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Creates each static part from a factory bound to this class, each describing an
        // Exception catch clause.
        Factory factory = new Factory("AnchorAndClipView.java", AnchorAndClipView.class);

        FETCH_RECT_ERROR_POINT = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.imageclip.multiclip.AnchorAndClipView", "java.lang.Exception", "<missing>"),460);
        RENDER_ERROR_POINT = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.imageclip.multiclip.AnchorAndClipView", "java.lang.Exception", "<missing>"),460);
        MULTI_BITMAP_ERROR_POINT = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.imageclip.multiclip.AnchorAndClipView", "java.lang.Exception", "<missing>"),480);
        ONE_BITMAP_CROP_ERROR_POINT = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.imageclip.multiclip.AnchorAndClipView", "java.lang.Exception", "e"),508);
        ONE_BITMAP_CHECK_ERROR_POINT = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.imageclip.multiclip.AnchorAndClipView", "java.lang.Exception", "e"),508);
        ONE_BITMAP_FINAL_ERROR_POINT = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.imageclip.multiclip.AnchorAndClipView", "java.lang.Exception", "e"),508);
    }
}
