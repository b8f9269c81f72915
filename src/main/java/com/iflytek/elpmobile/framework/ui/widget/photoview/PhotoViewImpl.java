package com.iflytek.elpmobile.framework.ui.widget.photoview;

import android.view.View;

/**
 * The tap listeners of a PhotoView.
 */
public class PhotoViewImpl {

    /** A tap inside the picture, at x and y as fractions (0 to 1) of the picture's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** Any tap on the view, at x and y in the view's coordinates. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
