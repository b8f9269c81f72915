/*
 * Callbacks from the image message view: onShowImage receives a drawable and its screen rectangle,
 * and onSendImage receives a chart and its position. Both default to doing nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.AIChart;

public interface OnImageMessageListener {

    default void onShowImage(Drawable drawable, Rect rect) {
        OnImageMessageListenerDefaults.$default$onShowImage(this, drawable, rect);
    }

    default void onSendImage(AIChart chart, int position) {
        OnImageMessageListenerDefaults.$default$onSendImage(this, chart, position);
    }
}
