package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The area picker's pager under the framework name its layouts use: the player's ViewPager whose
 * swiping can be turned off with setNoScroll.
 */
public class NoScrollViewPager extends com.iflytek.elpmobile.pocketplayer.view.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
