/*
 * Static bodies behind each default method of OnAIChartListener. Each takes the listener as its
 * first argument and does nothing, so a callback that is not overridden has no effect.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.view.View;

public final class OnAIChartListenerDefaultsKt {

  public static void $default$onCheckFail(OnAIChartListener _this) {

  }

  public static void $default$onClose(OnAIChartListener _this) {

  }

  public static void $default$onClick(OnAIChartListener _this, View v) {

  }

  public static void $default$onEnterVipCenter(OnAIChartListener _this, String from) {

  }

  public static void $default$onUpdateNewMessageCount(OnAIChartListener _this, int newMessageCount) {

  }
}
