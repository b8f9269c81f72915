/*
 * Base for presenters that start a live IM session for a user, send heartbeats for a room and log
 * out of it. Results go to the listener that subclasses share through the protected field. The
 * companion create chooses the subclass by package name: SelfLoginIMPresenter for the study-room
 * app and KDKTMicBoardPresenter otherwise.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.login

import com.iflytek.elpmobile.network.http.ResponseHandler
import com.iflytek.elpmobile.pocketplayer.presenter.micBoard.KDKTMicBoardPresenter
import com.iflytek.elpmobile.pocketplayer.presenter.micBoard.OnLoginIMPresenterListener
import com.iflytek.elpmobile.pocketplayer.util.AppInfo

abstract class BaseLoginIMPresenter(protected val onLoginIMPresenterListener: OnLoginIMPresenterListener) {

    abstract fun init(userId: String)

    abstract fun liveHeartbeat(roomId: Int, commonHandler: ResponseHandler.CommonHandler?)

    abstract fun liveLogout(roomId: Int, finish: Int)

    companion object {
        @JvmStatic
        fun create(listener: OnLoginIMPresenterListener): BaseLoginIMPresenter {
            return if (AppInfo.getAppPackageName() == "com.iflytek.elpmobile.study.room") {
                SelfLoginIMPresenter(listener)
            } else KDKTMicBoardPresenter(listener)
        }
    }
}
