package com.iflytek.elpmobile.study.room.home.utils;

import android.view.View;

/**
 * 图片工具
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Sets the drawable as the view's background; a null view is skipped.
     */
    public static void loadBackground(View view, int resId) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(resId);
    }
}
