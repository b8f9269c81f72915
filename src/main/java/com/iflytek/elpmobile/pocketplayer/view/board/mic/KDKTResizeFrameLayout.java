/*
 * Is a FrameLayout that adds only a hide flag for callers to set and read. It never applies the
 * flag to its own visibility or layout, and its size-change hook just calls FrameLayout's.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.mic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KDKTResizeFrameLayout extends FrameLayout {
    public KDKTResizeFrameLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Defaults to false and changes only through setHide.
     */
    private boolean isHide = false;

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public KDKTResizeFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTResizeFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
