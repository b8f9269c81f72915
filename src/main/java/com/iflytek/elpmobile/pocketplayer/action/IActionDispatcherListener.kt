/*
 * Callback contract for playback start, seek, stop, pause, resume, buffering, errors and speed
 * changes, plus the inherited ActionDispatcher.OnFinishListener members.
 */
package com.iflytek.elpmobile.pocketplayer.action

interface IActionDispatcherListener : ActionDispatcher.OnFinishListener {

    fun onStart()

    fun onSeek(seekToTime: Long)

    fun onStop()

    fun onPause()

    fun onResume()

    fun onBufferingStart()

    fun onBufferingEnd()

    fun onError()

    fun onSetSpeed(speed: Float)

}
