/*
 * Draws the dim inside an offscreen layer. The whole view is filled with fullingPaint, then the
 * padded target is erased with CLEAR, and restoring the layer blends the result over the window.
 * Setters for corner, padding, style, overlay and mark only store their values; they take effect
 * at the next layout or draw. setTargetRect requests both. onLayout places each child against the
 * padded rectangle by its anchor and fit.
 */
package com.iflytek.elpmobile.framework.noviceguide.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dims the whole window and leaves the target's rectangle (grown by its padding) clear, so the
 * target shows through. The guide's pages are laid out next to that rectangle.
 */
class MaskView extends ViewGroup {

    static final int GRAPH_STYLE_ROUND_RECT = 0;
    static final int GRAPH_STYLE_CIRCLE = 1;

    /**
     * LEFT and RIGHT put a child beside the rectangle, TOP above it, and BOTTOM below it. OVER
     * starts the child at the rectangle's top edge, so it covers the target. Any other value falls
     * through to BOTTOM.
     */
    static final int ANCHOR_LEFT = 1;
    static final int ANCHOR_TOP = 2;
    static final int ANCHOR_RIGHT = 3;
    static final int ANCHOR_BOTTOM = 4;
    static final int ANCHOR_OVER = 5;

    /**
     * FIT_START aligns the child with the rectangle's start edge and FIT_END with its end edge;
     * any other value centers it.
     */
    static final int FIT_START = 16;
    static final int FIT_END = 32;
    static final int FIT_CENTER = 64;

    private final RectF targetRect = new RectF();
    private final RectF paddedRect = new RectF();
    private final Paint fullingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasTarget = false;
    private int corner = 0;
    private int padding = 0;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private int graphStyle = GRAPH_STYLE_ROUND_RECT;
    private boolean overlayTarget = false;
    private String cornerMarkText;

    MaskView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; without this call no mask would be drawn.
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        fullingPaint.setColor(Color.BLACK);
        // CLEAR makes the pixels it touches transparent, but only inside the layer opened in
        // onDraw.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        markPaint.setColor(Color.WHITE);
        // The text size is 12 scaled pixels, converted through scaledDensity.
        markPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    void setFullingColor(int color) {
        // setColor also replaces alpha with the color's own alpha, so the earlier alpha is saved
        // and restored.
        int alpha = fullingPaint.getAlpha();
        fullingPaint.setColor(color);
        fullingPaint.setAlpha(alpha);
        invalidate();
    }

    void setFullingAlpha(int alpha) {
        fullingPaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * These setters neither lay out nor redraw. Call them before setTargetRect, or the change
     * waits for the next pass.
     */
    void setTargetCorner(int corner) {
        this.corner = corner;
    }

    void setTargetPadding(int padding) {
        this.padding = padding;
    }

    void setTargetPaddingLeft(int padding) {
        this.paddingLeft = padding;
    }

    void setTargetPaddingTop(int padding) {
        this.paddingTop = padding;
    }

    void setTargetPaddingRight(int padding) {
        this.paddingRight = padding;
    }

    void setTargetPaddingBottom(int padding) {
        this.paddingBottom = padding;
    }

    void setGraphStyle(int style) {
        this.graphStyle = style;
    }

    void setOverlayTarget(boolean overlay) {
        this.overlayTarget = overlay;
    }

    void setCornerMarkText(String text) {
        this.cornerMarkText = text;
    }

    void setTargetRect(Rect rect) {
        targetRect.set(rect);
        hasTarget = true;
        // Children are placed relative to the target, so a new target needs a layout pass as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * The target's rectangle as set, without padding; null while no target is set.
     */
    RectF getTargetRect() {
        return hasTarget ? targetRect : null;
    }

    private void updatePaddedRect() {
        // The uniform padding adds to each side's own padding. Example: target (100, 200, 300,
        // 260), padding 8, paddingLeft 4 gives (88, 192, 308, 268).
        paddedRect.set(targetRect.left - padding - paddingLeft, targetRect.top - padding - paddingTop,
                targetRect.right + padding + paddingRight, targetRect.bottom + padding + paddingBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever their mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // AT_MOST caps each child at the mask's size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed here because the padding setters do not trigger a layout pass themselves.
        updatePaddedRect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A side anchor sets the horizontal position and uses fit vertically; the other
            // anchors do the reverse.
            boolean horizontal = lp.anchor == ANCHOR_LEFT || lp.anchor == ANCHOR_RIGHT;
            int left;
            int top;
            if (horizontal) {
                // ANCHOR_LEFT puts the child's right edge on the rectangle's left edge;
                // ANCHOR_RIGHT puts its left edge on the right edge.
                left = lp.anchor == ANCHOR_LEFT ? (int) paddedRect.left - w : (int) paddedRect.right;
                top = fit(lp.fitPosition, (int) paddedRect.top, (int) paddedRect.bottom, h);
            } else {
                left = fit(lp.fitPosition, (int) paddedRect.left, (int) paddedRect.right, w);
                if (lp.anchor == ANCHOR_TOP) {
                    top = (int) paddedRect.top - h;
                } else if (lp.anchor == ANCHOR_OVER) {
                    top = (int) paddedRect.top;
                } else {
                    top = (int) paddedRect.bottom;
                }
            }
            // Offsets are added after anchoring and fitting, so they shift the child from its
            // computed spot.
            left += lp.offsetX;
            top += lp.offsetY;
            child.layout(left, top, left + w, top + h);
        }
    }

    private static int fit(int fitPosition, int start, int end, int size) {
        if (fitPosition == FIT_START) {
            return start;
        } else if (fitPosition == FIT_END) {
            return end - size;
        }
        // Centering uses integer division. Example: start 88, end 308, size 100 gives (88 + 308 -
        // 100) / 2 = 148.
        return (start + end - size) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer keeps CLEAR from erasing the window below; only the dim is cut away.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), fullingPaint);
        // With overlayTarget set, no hole is cut and the target stays dimmed.
        if (hasTarget && !overlayTarget) {
            updatePaddedRect();
            if (graphStyle == GRAPH_STYLE_CIRCLE) {
                // The radius is half the larger side. A 220x76 padded rectangle gets radius 110,
                // so the circle spans the full width.
                canvas.drawCircle(paddedRect.centerX(), paddedRect.centerY(),
                        Math.max(paddedRect.width(), paddedRect.height()) / 2, eraserPaint);
            } else {
                canvas.drawRoundRect(paddedRect, corner, corner, eraserPaint);
            }
        }
        canvas.restoreToCount(save);
        // The mark is drawn after the layer is restored, so CLEAR cannot touch it. Its baseline
        // starts at the padded rectangle's top-right corner, putting the text above and to the
        // right of the hole.
        if (hasTarget && cornerMarkText != null) {
            canvas.drawText(cornerMarkText, paddedRect.right, paddedRect.top, markPaint);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Defaults: below the target, centered, no offset.
         */
        int anchor = ANCHOR_BOTTOM;
        int fitPosition = FIT_CENTER;
        int offsetX = 0;
        int offsetY = 0;

        LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
