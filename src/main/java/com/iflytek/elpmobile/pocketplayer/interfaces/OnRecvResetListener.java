/*
 * Single command callback asking the implementer to reset its view.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnRecvResetListener extends OnRecvCmdListener {
    void onRecvResetView();
}
