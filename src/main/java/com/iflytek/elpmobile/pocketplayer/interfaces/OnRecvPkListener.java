/*
 * Callback contract for contest start, end and update events; start and end carry pid and data
 * strings.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnRecvPkListener extends OnRecvCmdListener {
    void onRecvStartPk(String pid, String data);

    void onRecvEndPk(String pid, String data);

    void onRecvUpdatePk(boolean status);

}
