/*
 * Serializable base for player actions; duration and timestamp are zero unless overridden.
 */
package com.iflytek.elpmobile.pocketplayer.action

import java.io.Serializable

abstract class BaseAction : Serializable {
    open val eventDuration: Long get() = 0

    open val eventTimestamp: Long get() = 0
}
