/*
 * Returns true only for room ids 10010 and 10015.
 */
package com.iflytek.elpmobile.pocketplayer.util

object RoomUtils {

    @JvmStatic
    fun needCreateAgain(roomId: Int): Boolean {
        return roomId == 10010 ||
                roomId == 10015
    }


}
