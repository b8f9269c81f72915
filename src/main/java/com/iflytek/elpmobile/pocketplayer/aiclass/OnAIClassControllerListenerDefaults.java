package com.iflytek.elpmobile.pocketplayer.aiclass;

/**
 * OnAIClassControllerListener 默认方法实现
 */
public final class OnAIClassControllerListenerDefaults {

    /**
     * 回拖回放进度
     */
    public static void $default$onPlaySeekTo(OnAIClassControllerListener listener, int key, int position) {
    }

    /**
     * 显示复盘图表
     */
    public static void $default$onShowChart(OnAIClassControllerListener listener) {
    }

}
