/*
 * Adds record-player actions to the play controller callbacks; onBack, onPlaySpeed and
 * onScreenCapture must be implemented, while the other methods default to no-ops.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

import com.iflytek.elpmobile.pocketplayer.view.play.OnPlayControllerListener;

public interface OnRecordControllerListener extends OnPlayControllerListener {
    default void onLock(boolean isLock) {
    }

    void onBack();

    /**
     * Allows every seek unless overridden; returning false blocks question jumps.
     */
    default boolean checkSeek(int progress) {
        return true;
    }

    void onPlaySpeed(float speed);

    default void onMark() {

    }

    void onScreenCapture();

    default void onPlayProgress(int progress) {
    }
}
