/*
 * Scales each pager page from its offset, but with MIN_SCALE at 1 the Math.max always yields 1,
 * since 1 - |position| never exceeds 1, so pages stay full size.
 */
package com.iflytek.elpmobile.pocket.ui.widget.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryPageTransformer implements ViewPager.PageTransformer {

    private final static float MIN_SCALE = 1f ;

    public GalleryPageTransformer(){}

    @Override
    public void transformPage(View view, float position) {
        float scale = Math.max(MIN_SCALE, 1- Math.abs(position));
        if(position >= -1f) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
