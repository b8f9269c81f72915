/*
 * Static methods for the chart send view's send-result and upload-result callbacks, each taking
 * the view as its first argument; all four bodies are empty, so calling any of them has no effect.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

public final class AIChartSendViewDefaultsKt {

  public static void $default$onSendResult(AIChartSendPresenter.ISendChartView _this, AIChart chart, boolean success) {

  }

  public static void $default$onSendResult(AIChartSendPresenter.ISendChartView _this, int errCode, boolean success) {

  }

  public static void $default$onUploadResult(AIChartSendPresenter.ISendChartView _this, String attachmentId) {

  }

  public static void $default$onUploadResult(AIChartSendPresenter.ISendChartView _this, int errCode, String message) {

  }
}
