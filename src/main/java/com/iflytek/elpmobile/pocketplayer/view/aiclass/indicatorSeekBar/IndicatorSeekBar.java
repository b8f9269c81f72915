/*
 * Seek bar that turns its progress into a screen x coordinate and records whether a finger is
 * down, so an indicator can follow the thumb. setThumb keeps the drawable and renders it once into
 * a bitmap, which serves as both the normal and the pressed thumb bitmap.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.indicatorSeekBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that knows where its thumb is on screen, so an indicator bubble can follow it.
 * Subclasses draw marks on it; the thumb drawable and its bitmaps (pressed and not) are kept for
 * them.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    protected Drawable mThumbDrawable;
    protected Bitmap mThumbBitmap;
    protected Bitmap mPressedThumbBitmap;
    protected boolean mIsTouching;

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        mThumbDrawable = thumb;
        mThumbBitmap = toBitmap(thumb);
        mPressedThumbBitmap = mThumbBitmap;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Bounds win when they are set, else the intrinsic size is used. Intrinsic sizes can be
        // -1, so each side is raised to at least 1 pixel, because createBitmap rejects zero or
        // negative sizes.
        int width = Math.max(1, drawable.getBounds().width() > 0 ? drawable.getBounds().width() : drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getBounds().height() > 0 ? drawable.getBounds().height() : drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are put back after drawing so that the seek bar's own placement of the thumb
        // is left as it was.
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mIsTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsTouching = false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Screen x of the thumb's centre.
     */
    public int getIndicatorScreenX() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Example: a width of 300 with 10 px padding on each side gives a 280 px track. Progress
        // 25 of 100 adds 70, so with the view at screen x 50 the result is 50 + 10 + 70 = 130. A
        // max of 0 gives the track's left end instead of dividing by zero.
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        float ratio = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
        return location[0] + getPaddingLeft() + Math.round(track * ratio);
    }

    public int getWindowWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
