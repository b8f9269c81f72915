/*
 * Callbacks the controller views use to request seeks and play-state changes, which the
 * implementer carries out; the mark-seek and progress-done callbacks default to doing nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view.play;

import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.aiclass.AIClassMarksInfo;

public interface OnPlayControllerListener {

    /**
     * seek进度改变
     */
    void onSeekTo(int playPosition, int source);

    /**
     * 跳转到AI课标记点
     */
    default void onSeekTo(AIClassMarksInfo.AIClassMark record) {
    }

    /**
     * 暂停视频播放
     */
    void onVideoPause();

    /**
     * 开始播放视频
     */
    void onVideoPlay();

    default void onVideoProgressDone() {
    }
}
