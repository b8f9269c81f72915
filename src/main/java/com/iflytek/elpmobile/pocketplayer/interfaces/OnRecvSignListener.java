/*
 * Command callback carrying a sign dialog's sid, status string and open flag.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnRecvSignListener extends OnRecvCmdListener {
    void onRecvSignDialogStatus(String sid, String status, boolean isopen);
}
