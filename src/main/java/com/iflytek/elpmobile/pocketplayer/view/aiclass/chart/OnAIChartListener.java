/*
 * Callbacks a host can receive from the chart views: close, check failure, click, entering a VIP
 * center and unread-count changes. Each default delegates to an empty static method, so
 * implementers override only what they need.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.view.View;

public interface OnAIChartListener {

  default void onCheckFail() {
      OnAIChartListenerDefaultsKt.$default$onCheckFail(this);
  }

  default void onClose() {
      OnAIChartListenerDefaultsKt.$default$onClose(this);
  }

  default void onClick(View v) {
      OnAIChartListenerDefaultsKt.$default$onClick(this, v);
  }

  default void onEnterVipCenter(String from) {
      OnAIChartListenerDefaultsKt.$default$onEnterVipCenter(this, from);
  }

  default void onUpdateNewMessageCount(int newMessageCount) {
      OnAIChartListenerDefaultsKt.$default$onUpdateNewMessageCount(this, newMessageCount);
  }
}
