/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view, rebuilt on every draw
 * from the current width, height and corner radius. setCornerRadius stores the radius and
 * schedules a redraw, and a radius of 0 or less draws the image unclipped.
 */
package com.iflytek.elpmobile.pocket.ui.view.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to a rectangle with rounded corners.
 */
public class RoundedImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mCornerRadius;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float radius) {
        // Skips invalidate when the radius is unchanged, so repeated calls with the same value
        // cause no redraw.
        if (mCornerRadius != radius) {
            mCornerRadius = radius;
            invalidate();
        }
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius > 0) {
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            // save and restore bracket the clip, so it applies only to what super draws and not to
            // later drawing on the same canvas.
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
