/*
 * Listener for an AI practice view. It covers the countdown, photo results in two forms, video
 * playback and speed, setup from AIStudyInitInfo, starting training, default-view visibility, and
 * the resume, show, stop and release calls.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.ai.AIStudyInitInfo;

public interface OnRecvAIPractiseListener extends OnRecvCmdListener {

    void startCountdown();

    void takePhotoDone(String imgPath);

    /**
     * This variant also receives the parsed OCR response together with the image path.
     */
    void takePhotoDoneV2(MathOcrResponse bean, String imgPath);

    void notifyJsVideo(boolean isPlaying);

    void playVideo(VideoInfo videoInfo);

    void skipVideo();

    void release();

    void onAIStudyInit(AIStudyInitInfo info);

    void startTrain();

    void showOrDismissDefaultView(boolean show);

    void setPlaySpeed(float speed);

    void onResume();

    void show();

    void onStop();
}
