/*
 * Draws a two-option toggle: a rounded track, an optional rounded border, and a rounded slider
 * covering one half of the track, with a left and a right title centered over the two halves whose
 * colors swap with the checked state. onSizeChanged derives all geometry from the view size, the
 * border inset, the border thickness and the start padding, and drawing relies on those values.
 * Touches drag the slider or, on release, start a Scroller animation toward one end; computeScroll
 * copies the scroller's position into sliderX on each frame. The listener hears the state after
 * each ACTION_UP, while setChecked jumps without animating or notifying.
 */
package com.iflytek.elpmobile.ailearning.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.ailearning.R;

/**
 * 导航页左右切换按钮
 */
public class NaviSlideButton extends View {
    /**
     * Initial sliderPadding; every constructor path runs initView, which overwrites it with the
     * view's start padding, so a view with no padding uses 0.
     */
    public static final int DEFAULT_PADDING = 20;
    /**
     * Minimum horizontal finger travel in px before a move counts as a drag; onSizeChanged
     * replaces this start value with one percent of the width, e.g. 4 for a 400 px view.
     */
    private static int touchSlop = 50;
    /**
     * Inset in px of the border outline from each view edge; every other position is measured from
     * it.
     */
    private static int borderOffset = 2;

    private float centerX;
    private float centerY;

    private float textSize;
    // 滑块宽度
    private float sliderWidth;
    // 滑块高度
    private float sliderHeight;
    // 滑块圆角半径
    private float sliderRadius;
    // 滑块的x坐标
    private float sliderX;
    // 滑块的y坐标
    private float sliderY;

    /**
     * Persistent state of the toggle; sliderX rests at checkedX when true and at uncheckedX when
     * false, except during a drag or an animation.
     */
    private boolean checked = false;
    // 未选中的x
    private float uncheckedX;
    // 选中的x
    private float checkedX;
    // 选中的y
    private float checkedY;
    // 轨道宽度
    private float trackWidth;
    // 轨道高度
    private float trackHeight;
    // 轨道圆角
    private float trackRadius;
    private float viewWidth;
    private float viewHeight;

    // 内边距
    private int sliderPadding = DEFAULT_PADDING;

    // 滑块颜色
    private int sliderColor;
    // 外边框颜色
    private int borderColor;
    // 外边框宽度
    private float borderThickness;
    // 内矩形圆角半径
    private float innerRadius;
    // 内矩形高度
    private float innerHeight;
    // 内矩形宽度
    private float innerWidth;

    /**
     * Finger x at ACTION_DOWN, compared with later moves to detect a drag.
     */
    private float downX = 0;
    private Paint paint;
    private ColorDrawable backgroundDrawable;
    /**
     * Set once a move exceeds touchSlop; decides whether ACTION_UP snaps the slider to an end or
     * toggles it.
     */
    private boolean isDragging;
    private OnCheckedListener listener;
    /**
     * Runs the release animations; its current x is read back in computeScroll.
     */
    private Scroller scroller;

    // 左边文字
    private String titleLeft;
    // 右边文字
    private String titleRight;
    // 左边文字边界
    private Rect leftTextBounds;
    // 右边文字边界
    private Rect rightTextBounds;
    // 选中文字的颜色
    private int selectedTextColor;
    // 未选中文字的颜色
    private int unSelectTextColor;
    // 最小高度
    private int minHeight;

    public NaviSlideButton(Context context) {
        this(context, null);
    }

    public NaviSlideButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviSlideButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView(context);
    }

    /**
     * Rounds to the nearest pixel: 20 dp at density 2.625 is 52.5, and adding 0.5 before
     * truncation gives 53.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Called by the framework while drawing; as long as the scroller is still running, it moves
     * the slider to the current animated x and invalidates, which requests the next frame until
     * the animation ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            sliderX = scroller.getCurrX();
            invalidate(); // 重新绘制以更新位置
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderThickness() {
        return borderThickness;
    }

    public boolean getChecked() {
        return checked;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getSliderColor() {
        return sliderColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getTitleLeft() {
        return titleLeft;
    }

    public String getTitleRight() {
        return titleRight;
    }

    public int getUnSelectTextColor() {
        return unSelectTextColor;
    }

    /**
     * Clears the view's own background so only the rounded shapes show, since its color was saved
     * in initView. drawTrack must run before drawTitles because it fills the text rectangles that
     * drawTitles centers on, and the slider painted in drawTitles must lie over the track.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackground(null);
        drawTrack(canvas);
        drawTitles(canvas);
    }

    /**
     * With wrap_content (AT_MOST) the height becomes minHeight and the width twice the height;
     * other modes keep the spec size. An exact height of 100 with a wrap_content width gives 200
     * by 100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        //处理wrap_content
        int width = wSize;
        int height = hSize;
        if (hMode == MeasureSpec.AT_MOST) {
            height = minHeight;
        }

        if (wMode == MeasureSpec.AT_MOST) {
            width = height * 2;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Recomputes every geometry field from the new size, so a new border thickness or padding only
     * changes the layout after the next size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        touchSlop = (int) (w/100f); // 触摸识别阈值随宽度变化

        // 内矩形高度
        innerHeight = h - borderOffset*2;
        // 内矩形宽度
        innerWidth = w - borderOffset*2;
        // 内矩形圆角半径
        innerRadius = innerHeight/2;
        // 轨道高度
        trackHeight = innerHeight - sliderPadding*2 - borderThickness*2;
        // 轨道宽度
        trackWidth = innerWidth - sliderPadding*2 - borderThickness*2;
        // 轨道半径
        trackRadius = trackHeight/2;

        // The slider is exactly half the track, so its two rest positions tile the track. Example
        // with w=400, h=100, borderThickness 0 and padding 20: inner rect 396 by 96 with radius
        // 48, track 356 by 56 with radius 28, slider 178 wide, uncheckedX and sliderY 22, checkedX
        // 200.
        sliderWidth = trackWidth/2;
        sliderHeight = trackHeight;
        sliderRadius = trackHeight/2;
        centerY = h/2f;
        centerX = w/2f;

        // 未选中和选中时滑块的位置
        uncheckedX = borderOffset + borderThickness + sliderPadding;
        sliderY = borderOffset + borderThickness + sliderPadding;
        checkedX = sliderWidth + uncheckedX;
        checkedY = sliderY;

        // Puts the slider at the rest position for the current state, which also applies
        // setChecked calls made before the first layout, when both rest positions were still zero.
        if (checked) {
            sliderX = checkedX;
        } else {
            sliderX = uncheckedX;
        }
    }

    /**
     * Returns the result of super.onTouchEvent, which is true for this clickable view, so the view
     * keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                isDragging = false; // 重置拖动状态
                if (!checked) {
                    // Snaps the slider to its rest position so a drag starts from a known place.
                    sliderX = uncheckedX;
                } else {
                    sliderX = checkedX;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                // Moves within touchSlop of the down point are ignored, so a short wobble still
                // counts as a tap.
                if (Math.abs(currentX - downX) > touchSlop) {
                    isDragging = true; // 标记为拖动状态
                    // The finger x becomes the slider's left edge, clamped to the range between
                    // the rest positions; reaching either end also sets checked at once.
                    if (currentX < uncheckedX) {
                        sliderX = uncheckedX;
                        checked = false;
                    } else if (currentX > checkedX){
                        sliderX = checkedX;
                        checked = true;
                    } else {
                        sliderX = currentX;
                    }
                    invalidate(); // 更新位置
                }
                break;
            case MotionEvent.ACTION_UP:
                // Because moves clamp sliderX to at most checkedX, a drag ends checked only if the
                // slider is at the right end on release; any other position animates back to
                // uncheckedX over the Scroller's default duration.
                if (isDragging) { // 拖动状态
                    if (sliderX >= checkedX) {
                        // Start and distance are cast to int, so fractional positions are
                        // truncated; a sliderX of 150.7 starts the scroll at 150.
                        scroller.startScroll((int) sliderX, 0, (int) (checkedX - sliderX), 0); // 动画效果
                        checked = true;
                    } else {
                        scroller.startScroll((int) sliderX, 0, (int) (uncheckedX - sliderX), 0); // 动画效果
                        checked = false;
                    }
                } else { // 单点击状态
                    String info = "ACTION_UP isChecked:" +
                            checked + " startX:" + sliderX + " sliderCheckedX:" + checkedX + " sliderUncheckedX" + uncheckedX;
                    // 根据当前选中状态切换
                    if (!checked) {
                        // A tap animates for 500 ms from the current spot to the opposite end, and
                        // checked flips at once, before the animation finishes.
                        scroller.startScroll((int) sliderX, 0, (int) (checkedX - sliderX), 0, 500);
                        checked = true;
                    } else {
                        scroller.startScroll((int) sliderX, 0, (int) (uncheckedX - sliderX), 0, 500);
                        checked = false;
                    }
                }
                // The listener is told after every release, drag or tap, even when a drag returns
                // the slider to the state it already had.
                if (listener != null) {
                    listener.onChecked(checked);
                }
                invalidate(); // 更新位置
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture animates back to the rest position of whatever state checked
                // holds now, without notifying the listener.
                scroller.startScroll((int) sliderX, 0, (int) ((checked ? checkedX : uncheckedX) - sliderX), 0);
                invalidate(); // 更新位置
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Only stored; the outline uses it on the next draw, but the track and slider geometry that
     * subtract it are recomputed only in onSizeChanged.
     */
    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
    }

    /**
     * Aborts any running animation first so computeScroll cannot move the slider away again; the
     * change is immediate and the listener is not called.
     */
    public void setChecked(boolean checked) {
        this.scroller.abortAnimation();
        this.checked = checked;
        if (checked) {
            sliderX = checkedX;
        } else {
            sliderX = uncheckedX;
        }
        invalidate(); // 更新位置
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setSliderColor(int sliderColor) {
        this.sliderColor = sliderColor;
    }

    /**
     * Stored without invalidating; the new size shows on the next draw.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTitleLeft(String titleLeft) {
        this.titleLeft = titleLeft;
    }

    public void setTitleRight(String titleRight) {
        this.titleRight = titleRight;
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        this.unSelectTextColor = unSelectTextColor;
    }

    /**
     * 初始化样式
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // Without XML attributes every field here keeps its Java default: colors 0, text size 0,
        // border thickness 0 and null titles.
        if (attrs != null) {
            // Each value is read by its index in the SlideButton styleable, and the typed array is
            // recycled once all are read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideButton);
            sliderColor = typedArray.getColor(4, Color.parseColor("#368FFF"));
            borderColor = typedArray.getColor(1, Color.parseColor("#bebfc1"));
            // Read as an integer and then used as a width in px.
            borderThickness = typedArray.getInt(2, 0);
            titleLeft = typedArray.getString(5);
            titleRight = typedArray.getString(6);
            selectedTextColor = typedArray.getColor(3, Color.WHITE);
            unSelectTextColor = typedArray.getColor(7, Color.BLACK);
            // Falls back to 40 px when the attribute is absent.
            textSize = typedArray.getDimension(0, 40f);
            typedArray.recycle();
        }
    }

    /**
     * Paints the slider in sliderColor, then the two titles; the title under the slider gets
     * selectedTextColor and the other unSelectTextColor. Relies on leftTextBounds and
     * rightTextBounds, which drawTrack fills earlier in the same onDraw.
     */
    private void drawTitles(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(sliderColor);
        paint.setTextSize(textSize);
        int leftColor, rightColor;
        if (checked) {
            leftColor = unSelectTextColor;
            rightColor = selectedTextColor;
        } else {
            leftColor = selectedTextColor;
            rightColor = unSelectTextColor;
        }
        // 绘制移动的滑块
        canvas.drawRoundRect(sliderX, sliderY, sliderWidth + sliderX, sliderHeight + sliderY, sliderRadius, sliderRadius, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        paint.setColor(leftColor);
        // Centers the font's full top-to-bottom extent on the rectangle: baseline = centerY - (top
        // + bottom) / 2. With top -30, bottom 8 and centerY 50, the baseline is 50 + 15 - 4 = 61.
        int baseLineLeft = (int) (leftTextBounds.centerY() - top / 2 - bottom / 2);
        // Null titles, the default without XML attributes, are not drawn.
        if (titleLeft != null) {
            canvas.drawText(titleLeft, leftTextBounds.centerX(), baseLineLeft, paint);
        }

        paint.setColor(rightColor);
        int baseLineRight = (int) (rightTextBounds.centerY() - top / 2 - bottom / 2);
        if (titleRight != null) {
            canvas.drawText(titleRight, rightTextBounds.centerX(), baseLineRight, paint);
        }
    }

    /**
     * Fills the track with the saved background color, strokes the border, then sets the text
     * rectangles to the slider's two rest rectangles so each title stays centered in its half
     * wherever the slider is.
     */
    private void drawTrack(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true); // 启用抗锯齿
        paint.setDither(true);

        // Without a ColorDrawable background the track is left unfilled.
        if (backgroundDrawable != null) {
            paint.setColor(backgroundDrawable.getColor());

            canvas.drawRoundRect(uncheckedX, sliderY, uncheckedX + trackWidth, sliderY + trackHeight, trackRadius, trackRadius, paint);
        }
        // 绘制边框
        if (borderThickness > 0) {
            // A stroke is centered on the path, so half of borderThickness lies outside the inner
            // rectangle.
            paint.setStrokeWidth(borderThickness);
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(borderOffset, borderOffset, borderOffset + innerWidth, borderOffset + innerHeight, innerRadius, innerRadius, paint);
        }

        // Created on the first draw and reused afterwards.
        if (leftTextBounds == null) {
            leftTextBounds = new Rect();
        }
        leftTextBounds.set((int)uncheckedX, (int)sliderY, (int) (uncheckedX + sliderWidth), (int)(sliderY + sliderHeight));

        if (rightTextBounds == null) {
            rightTextBounds = new Rect();
        }
        rightTextBounds.set((int)checkedX, (int)checkedY, (int) (checkedX + sliderWidth), (int)(checkedY + sliderHeight));
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        setEnabled(true);
        setClickable(true);
        paint = new Paint();
        scroller = new Scroller(context);
        // Height used for wrap_content. The start padding read next replaces DEFAULT_PADDING as
        // sliderPadding, so with no padding the track starts right inside the border.
        minHeight = NaviSlideButton.dpToPx(context, 20);
        // Only a ColorDrawable background is used, because drawTrack fills the track with its
        // color. The color is kept here before onDraw clears the background.
        backgroundDrawable = getBackground() instanceof ColorDrawable ? (ColorDrawable) getBackground() : null;
        // 获取起始位置的内边距
        sliderPadding = getPaddingStart();
    }

    /**
     * Receives the checked state after each touch release.
     */
    public interface OnCheckedListener {
        void onChecked(boolean isChecked);
    }
}
