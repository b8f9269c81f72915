/*
 * Callback for the chosen images; onCancelSelect is optional, so lambdas and method references can
 * implement it.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.album;

import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.mode.ImageInfo;

import java.util.List;

public interface OnSelectListener {
    void onSelected(List<ImageInfo> images);

    default void onCancelSelect() {
    }
}
