/*
 * Draws a row of page dots or bars and slides the selected one along with a pager's scroll.
 * Callers set the look through chained setters, call initIndicator with the page count and current
 * page, and then pass on the pager's onPageScrolled and onPageSelected callbacks. Those callbacks
 * set position and offset, which onDraw turns into the selected dot's x. onMeasure and onDraw
 * share cellWidth, so every dot sits in a cell as wide as the widest dot of either kind. All sizes
 * are stored in dp and turned into pixels by dp at each measure and draw.
 */
package com.iflytek.elpmobile.framework.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Page indicator under a ViewPager: one dot per page, the current page's dot in the selected
 * colour and size, sliding with the pager's scroll. Type 0 draws round dots, type 1 rounded bars
 * dotHeight high with the selected bar selectedDotWidth wide on each side. Sizes are in dp.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int count;
    /**
     * Page the selected dot starts from; offset is the fraction (0 to 1) of the way towards the
     * next page, and together they place the selected dot between cells.
     */
    private int position;
    private float offset;

    private float normalRadius = 3f;
    private float selectedRadius = 3f;
    private float spacing = 4f;
    private float margin;
    private float dotHeight = 2f;
    private float selectedDotWidth = 3f;
    private float strokeWidth;
    private float selectedStrokeWidth;
    /**
     * Negative means unset, so drawDot uses half the bar height instead, which gives round bar
     * ends.
     */
    private float cornerRadius = -1f;
    /**
     * 1 draws bars; any other value draws circles.
     */
    private int type;
    private int normalColor = Color.LTGRAY;
    private int selectedColor = Color.DKGRAY;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows count dots with selected as the current one. */
    public void initIndicator(int count, int selected) {
        this.count = count;
        this.position = selected;
        this.offset = 0;
        // requestLayout makes onMeasure size the view for the new count. The style setters call
        // neither this nor invalidate, so set them before this call.
        requestLayout();
        invalidate();
    }

    public void initIndicators(int count, int selected) {
        initIndicator(count, selected);
    }

    public void setCount(int count, int selected) {
        initIndicator(count, selected);
    }

    /**
     * Takes the same arguments as ViewPager's page change callback. The view does not listen to
     * the pager itself, so the pager's listener must pass the calls on here. positionOffsetPixels
     * is not used.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    public IndicatorView setDotRadius(float radius) {
        normalRadius = radius;
        return this;
    }

    public IndicatorView setNormalRadius(float radius) {
        return setDotRadius(radius);
    }

    public IndicatorView setSelectedDotRadius(float radius) {
        selectedRadius = radius;
        return this;
    }

    public IndicatorView setSelectedRadius(float radius) {
        return setSelectedDotRadius(radius);
    }

    public IndicatorView setDotSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public IndicatorView setSpacing(float spacing) {
        return setDotSpacing(spacing);
    }

    public IndicatorView setIndicatorSpacing(float spacing) {
        return setDotSpacing(spacing);
    }

    /** Space before the first and after the last dot. */
    public IndicatorView setMargin(float margin) {
        this.margin = margin;
        return this;
    }

    public IndicatorView setDotHeight(float dotHeight) {
        this.dotHeight = dotHeight;
        return this;
    }

    public IndicatorView setSelectedDotWidth(float selectedDotWidth) {
        this.selectedDotWidth = selectedDotWidth;
        return this;
    }

    public IndicatorView setSelectedWidth(float selectedWidth) {
        return setSelectedDotWidth(selectedWidth);
    }

    /** Half-width of the unselected bars (type 1); the unselected dots' radius in type 0. */
    public IndicatorView setNormalWidth(float normalWidth) {
        return setDotRadius(normalWidth);
    }

    public IndicatorView setIndicatorHeight(float height) {
        return setDotHeight(height);
    }

    /** Corner radius of the bars (type 1); unset rounds them by half their height. */
    public IndicatorView setRadius(float radius) {
        cornerRadius = radius;
        return this;
    }

    /** Outline width of the unselected dots; 0 fills them. */
    public IndicatorView setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public IndicatorView setNormalStrokeWidth(float strokeWidth) {
        return setStrokeWidth(strokeWidth);
    }

    /** Outline width of the selected dot; 0 fills it. */
    public IndicatorView setSelectedStrokeWidth(float strokeWidth) {
        selectedStrokeWidth = strokeWidth;
        return this;
    }

    public IndicatorView setIndicatorType(int type) {
        this.type = type;
        return this;
    }

    public IndicatorView setShape(int shape) {
        return setIndicatorType(shape);
    }

    public IndicatorView setIndicatorStyle(int style) {
        return setIndicatorType(style);
    }

    public IndicatorView setNormalColor(int color) {
        normalColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
        return this;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float cellWidth() {
        // The cell is as wide as the widest diameter in use, so dots of both kinds fit. With the
        // defaults that is max(3, 3) * 2 = 6dp. In type 1 the selected bar's half-width takes the
        // place of the selected radius.
        return dp(Math.max(normalRadius, type == 1 ? selectedDotWidth : selectedRadius) * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the cells, plus the gaps between them, plus a margin at both ends; max keeps a
        // count of 0 from giving a negative gap. With the defaults, 5 dots and no margin: 5 * 6 +
        // 4 * 4 = 46dp.
        int width = (int) (count * cellWidth() + Math.max(0, count - 1) * dp(spacing) + 2 * dp(margin))
                + getPaddingLeft() + getPaddingRight();
        // Circles need the largest diameter plus the largest stroke, because a stroke is drawn
        // centred on the outline and sticks out by half its width on each side. Bars need only
        // their height.
        int height = (int) (type == 1 ? dp(dotHeight) : dp(Math.max(normalRadius, selectedRadius) * 2) + dp(Math.max(strokeWidth, selectedStrokeWidth)))
                + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or smaller size from the parent win over the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float cell = cellWidth();
        float step = cell + dp(spacing);
        float rowWidth = count * cell + (count - 1) * dp(spacing);
        // The row is centred in the actual width, so margin and padding reach the drawing only
        // through the measured size.
        float left = (getWidth() - rowWidth) / 2f;
        float centerY = getHeight() / 2f;
        paint.setColor(normalColor);
        paint.setStyle(strokeWidth > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(dp(strokeWidth));
        // Every page gets a normal dot, the current one included; the selected dot is drawn
        // afterwards so it covers that one.
        for (int i = 0; i < count; i++) {
            drawDot(canvas, left + i * step + cell / 2f, centerY, dp(normalRadius));
        }
        paint.setColor(selectedColor);
        paint.setStyle(selectedStrokeWidth > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(dp(selectedStrokeWidth));
        // The fractional position slides the dot between cells. Position 1 with offset 0.5 puts it
        // 1.5 steps from the first centre, halfway between dots 1 and 2.
        float selectedX = left + (position + offset) * step + cell / 2f;
        drawDot(canvas, selectedX, centerY, dp(type == 1 ? selectedDotWidth : selectedRadius));
    }

    /**
     * halfWidth is the radius of a circle, or half the width of a bar.
     */
    private void drawDot(Canvas canvas, float centerX, float centerY, float halfWidth) {
        if (type == 1) {
            float halfHeight = dp(dotHeight) / 2f;
            float corner = cornerRadius < 0 ? halfHeight : dp(cornerRadius);
            rect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            canvas.drawRoundRect(rect, corner, corner, paint);
        } else {
            canvas.drawCircle(centerX, centerY, halfWidth, paint);
        }
    }
}
