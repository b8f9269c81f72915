package com.iflytek.ai.virtualman.callback

import com.iflytek.xrtcsdk.conference.ui.IXCloudVideoView

/**
 * Events of the 2D virtual man: its video stream is entered (a positive value is the time it took
 * in milliseconds, 0 or less a failure), shows or fails, and each reply tells whether it ends the
 * dialog turn.
 */
interface OnAIVir2DTypeListener : OnAIVirListener {
    fun onEnterRoom(result: Int)

    fun onExitRoom(reason: Int)

    fun onVideoAvailable(available: Boolean, videoView: IXCloudVideoView?)

    fun onDialogIsLast(isLast: Boolean)
}
