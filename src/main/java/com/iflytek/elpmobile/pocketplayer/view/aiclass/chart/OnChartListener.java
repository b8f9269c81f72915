/*
 * Notifies the owner when the chart dialog is shown or dismissed.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

public interface OnChartListener {

  void onDismiss();

  void onShow();
}
