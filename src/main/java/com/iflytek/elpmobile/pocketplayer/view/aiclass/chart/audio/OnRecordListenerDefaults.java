/*
 * Default behaviour for AIChartAudioRecordView.OnRecordListener: a touch always counts as inside
 * the record area and never as cancelling, whatever the action and y, and the view and volume
 * updates do nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio;

public final class OnRecordListenerDefaults {
    public static boolean $default$isInRecord(AIChartAudioRecordView.OnRecordListener _this, int action, int y) {
        return true;
    }

    public static boolean $default$isInCancel(AIChartAudioRecordView.OnRecordListener _this, int action, int y) {
        return false;
    }

    public static void $default$onUpdateView(AIChartAudioRecordView.OnRecordListener _this, boolean isCancel, boolean isRecord) {
    }

    public static void $default$onUpdateRecordVolume(AIChartAudioRecordView.OnRecordListener _this, int volume) {
    }

}
