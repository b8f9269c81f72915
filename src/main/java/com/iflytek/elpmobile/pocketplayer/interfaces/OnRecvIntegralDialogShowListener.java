/*
 * Listener told whether the integral dialog is shown or hidden.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnRecvIntegralDialogShowListener extends OnRecvCmdListener {

    void onIntegralDialogShow(boolean isShow);
}
