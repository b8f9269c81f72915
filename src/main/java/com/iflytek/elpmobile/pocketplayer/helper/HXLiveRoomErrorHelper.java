/*
 * Static helper that tells whether an error code means the live room has ended; the private
 * constructor prevents instances.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

public final class HXLiveRoomErrorHelper {

    /**
     * 直播间已结束
     */
    public static final int ERROR_CODE_ROOM_ENDED = 131005;


    private HXLiveRoomErrorHelper() {
    }

    /**
     * 判断错误码是否为直播间已结束
     * @param errorCode 错误码
     * @return 是否为直播间已结束
     */
    public static boolean isRoomEndedError(int errorCode) {
        // Only an exact match returns true; any other code, zero included, returns false.
        return errorCode == ERROR_CODE_ROOM_ENDED;
    }

}
