/*
 * Holds the bodies of the listener's default methods; each is empty, so an implementer that
 * overrides neither callback ignores both events.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.AIChart;

public final class OnImageMessageListenerDefaults {

    public static void $default$onShowImage(OnImageMessageListener source, Drawable drawable, Rect rect){}

    public static void $default$onSendImage(OnImageMessageListener source, AIChart chart, int position){}
}
