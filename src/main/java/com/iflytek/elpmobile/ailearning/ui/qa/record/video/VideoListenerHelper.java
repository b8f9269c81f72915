/*
 * Holds one static hook that takes a video listener and index; it does no work.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.video;

public final class VideoListenerHelper {

    public static void bindVideoListener(QaVideoView.VideoViewListener videoViewListener, int videoIndex) {
    }
}
