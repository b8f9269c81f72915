/*
 * Keeps one dot view per banner page. init rebuilds the dots and marks index 0, and play swaps the
 * selected and unselected backgrounds of two dots by index. Positions outside the row are skipped,
 * because getChildAt returns null for them.
 */
package com.iflytek.elpmobile.pocket.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under a banner: init makes one dot per page and lights the first, play moves the
 * light from one page to another.
 */
public class BannerIndicator extends LinearLayout {
    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_NORMAL = 0x80FFFFFF;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    public void init(int count) {
        removeAllViews();
        // The dot size is 6 dp in pixels; half of it goes on each side of the dot and a full size
        // goes below it.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            params.bottomMargin = size;
            dot.setLayoutParams(params);
            dot.setBackground(dot(i == 0));
            addView(dot);
        }
    }

    public void play(int oldPosition, int newPosition) {
        View old = getChildAt(oldPosition);
        // The null check lets play take an old or new position that has no dot, such as -1,
        // without failing.
        if (old != null) {
            old.setBackground(dot(false));
        }
        View now = getChildAt(newPosition);
        if (now != null) {
            now.setBackground(dot(true));
        }
    }

    /**
     * Each call makes a new drawable, so no two dots share one drawable's state.
     */
    private static GradientDrawable dot(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        return drawable;
    }
}
