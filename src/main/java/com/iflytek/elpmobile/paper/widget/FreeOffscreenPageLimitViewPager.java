/*
 * A ViewPager subclass that adds no behaviour of its own. Its two standard view constructors let
 * it be built in code or inflated from XML.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Base ViewPager of the exam pagers.
 */
public class FreeOffscreenPageLimitViewPager extends ViewPager {

    public FreeOffscreenPageLimitViewPager(Context context) {
        super(context);
    }

    public FreeOffscreenPageLimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
