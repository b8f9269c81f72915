/*
 * Listener for default-board changes, room setup from KDKTRoomInfo, and layout changes keyed on
 * whether class groups are enabled.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;

public interface OnRecvBoardChangeListener extends OnRecvCmdListener {

    void onBoardChanged(boolean isDefaultBoard);

    void onRoomInit(KDKTRoomInfo roomInfo);

    void onLayoutChanged(boolean isClassGroupEnable);
}
