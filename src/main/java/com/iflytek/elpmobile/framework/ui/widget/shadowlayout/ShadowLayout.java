/*
 * Draws a rounded card with a shadow behind its children. Padding equal to shadowLimit on each
 * side leaves room for the shadow. onDraw paints the card inside that padding with a blurred
 * shadow layer, and the children are then drawn on top. The card switches to the "true" colour
 * while the layout is pressed or selected, and it is redrawn on every state change.
 */
package com.iflytek.elpmobile.framework.ui.widget.shadowlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A card layout: its children sit on a rounded background with a soft shadow around it. The
 * shadow takes shadowLimit px on each side (the bottom one can be left out); the background takes
 * the "true" colour while the layout is pressed or selected.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cardRect = new RectF();
    private final float cornerRadius;
    private int shadowLimit;
    private boolean shadowHiddenBottom;
    private int layoutBackground = Color.WHITE;
    private int layoutBackgroundTrue = Color.WHITE;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw unless this is cleared, and the card is painted there.
        setWillNotDraw(false);
        // Older Android versions draw shadow layers on shapes only in software, so the whole
        // layout renders in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        cornerRadius = dp(8);
        // The default is 5dp, but setShadowLimit takes pixels.
        shadowLimit = (int) dp(5);
        applyPadding();
    }

    public void setShadowLimit(int shadowLimit) {
        this.shadowLimit = shadowLimit;
        applyPadding();
        invalidate();
    }

    public void setShadowHiddenBottom(boolean hidden) {
        this.shadowHiddenBottom = hidden;
        applyPadding();
        invalidate();
    }

    public void setLayoutBackground(int color) {
        this.layoutBackground = color;
        invalidate();
    }

    public void setLayoutBackgroundTrue(int color) {
        this.layoutBackgroundTrue = color;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean on = isPressed() || isSelected();
        backgroundPaint.setColor(on ? layoutBackgroundTrue : layoutBackground);
        if (shadowLimit > 0) {
            // The blur radius equals the padding, so the shadow fills the band between the card
            // and the view edge without being cut off.
            backgroundPaint.setShadowLayer(shadowLimit, 0, 0, Color.parseColor("#2a000000"));
        } else {
            backgroundPaint.clearShadowLayer();
        }
        cardRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, backgroundPaint);
        super.onDraw(canvas);
    }

    private void applyPadding() {
        // Dropping the bottom padding lets the card reach the bottom edge, so its bottom shadow
        // falls outside the view and is not seen.
        setPadding(shadowLimit, shadowLimit, shadowLimit, shadowHiddenBottom ? 0 : shadowLimit);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
