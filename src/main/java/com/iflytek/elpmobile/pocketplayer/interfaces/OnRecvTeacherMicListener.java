/*
 * Callback contract for mic state. One call splits students into online, queued and offline user
 * lists; the others report the room mic flag, the teacher leaving, a close-all and a view init.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicCSSV2;

import java.util.List;

public interface OnRecvTeacherMicListener extends OnRecvCmdListener {

    void onRecvStudentMicStatus(String sid, List<KDKTCommandMicCSSV2.User> onlineInfos,List<KDKTCommandMicCSSV2.User> inQueueInfos,
                    List<KDKTCommandMicCSSV2.User> offlineInfos);

    void onRecvRoomMicStatus(String sid, boolean isOpen);

    void onRecvTeacherLeaveRoom();

    void onRecvCloseAll();

    void onRecvInitView();

}
