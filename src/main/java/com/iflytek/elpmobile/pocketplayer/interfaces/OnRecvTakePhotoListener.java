/*
 * Command callbacks for a destroy event and for a reset with its flag.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnRecvTakePhotoListener extends OnRecvCmdListener {
    void ondestory();

    void onReSet(boolean isReSet);
}
