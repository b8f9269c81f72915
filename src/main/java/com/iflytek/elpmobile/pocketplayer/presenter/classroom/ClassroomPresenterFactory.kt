/*
 * Picks the classroom presenter by the running app's package name. The study-room package gets
 * KDKTTICMClassroomPresenter and every other package gets KDKTCsClassroomPresenter, each given the
 * same nullable listener.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.classroom

import com.iflytek.elpmobile.pocketplayer.presenter.KDKTTICMClassroomPresenter
import com.iflytek.elpmobile.pocketplayer.util.AppInfo

object ClassroomPresenterFactory {
    @JvmStatic
    fun create(listener: OnClassroomPresenterListener?): IClassroomPresenter {
        return if (AppInfo.getAppPackageName() == "com.iflytek.elpmobile.study.room") {
            KDKTTICMClassroomPresenter(listener)
        } else KDKTCsClassroomPresenter(listener)
    }
}
