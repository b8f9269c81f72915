/*
 * Single command callback fired once a file save has finished.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnRecvScanListener extends OnRecvCmdListener {
    void onSaveFileDone();
}
