package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.view.View;

public interface OnAIChartListener {

  void onCheckFail();

  default void onClose() {
  }

  void onClick(View v);

  void onEnterVipCenter(String from);

  default void onUpdateNewMessageCount(int newMessageCount) {
  }
}
