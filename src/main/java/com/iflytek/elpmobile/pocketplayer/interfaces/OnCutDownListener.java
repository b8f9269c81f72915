/*
 * Listener to start a cut-down with a long duration, and to end it.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnCutDownListener extends OnRecvCmdListener {

    void startCutDown(long duration);

    void endCutDown();
}
