/*
 * Implements IActionExecutor by reacting only to HXCameraAction instances. On execute and stop it
 * computes the action's progress against the video list given to setVideos. It then formats the
 * event type, that progress via ActionUtils.ms2min, and the event time. Until setVideos is called,
 * progress is computed against an empty list.
 */
package com.iflytek.elpmobile.pocketplayer.action.log

import com.iflytek.elpmobile.pocketplayer.action.ActionUtils
import com.iflytek.elpmobile.pocketplayer.action.BaseAction
import com.iflytek.elpmobile.pocketplayer.action.BaseEventAction
import com.iflytek.elpmobile.pocketplayer.action.HXCameraAction
import com.iflytek.elpmobile.pocketplayer.action.HXVideoAction
import com.iflytek.elpmobile.pocketplayer.action.IActionExecutor

class ActionExecutorLogger : IActionExecutor {

    companion object {
        private const val TAG = "ActionExecutorLogger"
    }

    /**
     * Private copy, so later changes to the caller's list are not seen here.
     */
    private val videos: MutableList<HXVideoAction> = ArrayList<HXVideoAction>()

    /**
     * Any other action type is ignored; method is the caller's name, execute or stop.
     */
    private fun printHXCameraAction(method: String, action: BaseAction) {
        if (action is HXCameraAction) {
            val progressTime = ActionUtils.getActionProgressInActions(videos, action)
            val hxCameraAction: BaseEventAction = action
            // The message is built but not printed
            val message = method + ": " + hxCameraAction.getEventType() + ",progressTime:" + ActionUtils.ms2min(
                progressTime
            ) + ",eventTime:" + hxCameraAction.getEventTime()
        }
    }

    override fun execute(action: BaseAction) {
        printHXCameraAction("execute", action)
    }

    override fun stop(action: BaseAction) {
        printHXCameraAction("stop", action)
    }

    fun setVideos(videos: List<HXVideoAction>) {
        // Clearing first makes repeated calls replace the list rather than append to it.
        this.videos.clear()
        this.videos.addAll(videos)
    }


}
