/*
 * Listener for a chart view: initialization, new and withdrawn messages, screen clearing, replay
 * position and initial replay charts, reset, and shut-up status.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;

import java.util.List;
import java.util.Set;

public interface OnRecvChartViewListener extends OnRecvCmdListener {

    void onRecvInitListner();

    void onRecvUpdateMessage(Chart chart);

    void onRecvWithdrawMessage(Set<String> ids);

    /**
     * This default body and the one for onRecvInitReplayCharts pass this listener to static
     * helpers in OnRecvChartViewListenerDefaultsKt, so implementers need not override them.
     */
    default void onRecvClearScreen(boolean isShowHint, String userId) {
        OnRecvChartViewListenerDefaultsKt.$default$onRecvClearScreen(this, isShowHint, userId);
    }

    void onRecvUpdateReplayData(long playTime);

    default void onRecvInitReplayCharts(List<String> charts) {
        OnRecvChartViewListenerDefaultsKt.$default$onRecvInitReplayCharts(this, charts);
    }

    void onRecvResetView();

    void onRecvShutUpStatusV1(String userId);

    /**
     * The default does nothing, so only implementers that care about shut-up status override it.
     */
    default void onRecvShutupStatus(boolean isShutUp, boolean isAll) {
    }
}
