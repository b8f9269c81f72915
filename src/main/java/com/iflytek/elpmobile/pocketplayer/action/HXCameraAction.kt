/*
 * Event action carrying a url and start, end, duration and seek times.
 */
package com.iflytek.elpmobile.pocketplayer.action

class HXCameraAction : BaseEventAction() {
    var url: String = ""

    var endTimeStamp: Long = 0

    var duration: Long = 0

    var startTimeStamp: Long = 0

    var seekTime:Long = 0
}
