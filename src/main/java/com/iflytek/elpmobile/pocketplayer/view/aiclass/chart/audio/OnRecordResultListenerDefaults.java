/*
 * Default onUpdateResult for AIChartAudioRecordView.OnRecordResultListener, which ignores the
 * path, state and abandon flag.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio;

public final class OnRecordResultListenerDefaults {
    public static void $default$onUpdateResult(AIChartAudioRecordView.OnRecordResultListener _this,
            String path, int state, boolean abandon) {
    }

}
