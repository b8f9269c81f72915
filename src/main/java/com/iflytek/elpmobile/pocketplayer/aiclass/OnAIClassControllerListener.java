/*
 * Adds seek and chart events to the recording-controller callbacks. Each default routes to
 * OnAIClassControllerListenerDefaults, whose bodies are empty, so implementers override only the
 * events they handle.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import com.iflytek.elpmobile.pocketplayer.view.recordclass.OnRecordControllerListener;

/**
 * AI听课录音控制器覆盖层回调
 */
public interface OnAIClassControllerListener extends OnRecordControllerListener {

    /**
     * 回拖回放进度
     */
    default void onPlaySeekTo(int key, int position) {
        OnAIClassControllerListenerDefaults.$default$onPlaySeekTo(this, key, position);
    }

    /**
     * 显示复盘图表
     */
    default void onShowChart() {
        OnAIClassControllerListenerDefaults.$default$onShowChart(this);
    }

}
