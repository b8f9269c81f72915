package com.iflytek.elpmobile.pocketplayer.action

import java.io.Serializable

abstract class BaseAction : Serializable {
    /**
     * Both timing getters return 0 unless a subclass overrides them.
     */
    open fun getEventDuration(): Long = 0

    open fun getEventTimestamp(): Long = 0
}
