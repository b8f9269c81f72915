/*
 * Static hooks for the chart-view listener's clear-screen, mute-status and replay-history calls,
 * each taking the listener as its first argument and doing nothing.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import java.util.List;

public final class OnRecvChartViewListenerDefaultsKt {
    public static void $default$onRecvClearScreen(OnRecvChartViewListener $this, boolean isClean, String scope) {
    }

    public static void $default$onRecvShutupStatus(OnRecvChartViewListener $this, boolean isOpen, boolean isMuteAll) {
    }

    public static void $default$onRecvInitReplayCharts(OnRecvChartViewListener $this, List msgHistoryList) {
    }
}
