/*
 * Contract for joining a classroom by id and reporting a room to the server, each taking an
 * optional KDKTCsBoardCallback.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.classroom

import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTCsBoardCallback

interface IClassroomPresenter {
    fun joinClassroom(roomId: Int, isAudio: Boolean, checkRoomExist: Boolean, notToServer: Boolean, boardCallback: KDKTCsBoardCallback?)

    fun reportToServer(roomId: Int, isNeedReInit: Boolean, boardCallback: KDKTCsBoardCallback?)
}
