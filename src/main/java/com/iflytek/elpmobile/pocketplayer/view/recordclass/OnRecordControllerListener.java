package com.iflytek.elpmobile.pocketplayer.view.recordclass;

import com.iflytek.elpmobile.pocketplayer.view.play.OnPlayControllerListener;

public interface OnRecordControllerListener extends OnPlayControllerListener {
    void onLock(boolean isLock);

    void onBack();

    /**
     * progress is the question's offset from the start time; returning false shows a prompt
     * instead of seeking.
     */
    boolean checkSeek(int progress);

    void onPlaySpeed(float speed);

    void onMark();

    void onScreenCapture();

    default void onPlayProgress(int progress) {
    }
}
