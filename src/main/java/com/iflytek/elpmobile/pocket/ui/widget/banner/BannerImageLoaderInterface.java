package com.iflytek.elpmobile.pocket.ui.widget.banner;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and shows an item in it.
 */
public interface BannerImageLoaderInterface<T extends View> {

    T createImageView(Context context);

    void displayImage(Context context, Object object, T view);
}
