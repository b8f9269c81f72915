/*
 * Fallback behaviour for OnLeaveClassListener: getInfo ignores its arguments and returns an empty
 * string, and holdClass does nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view;

public final class LeaveClassListenerDefaults {

    public static String $default$getInfo(KDKTLeaveClassDialog.OnLeaveClassListener onLeaveClassListener, String str) {
        return "";
    }

    public static void $default$holdClass(KDKTLeaveClassDialog.OnLeaveClassListener onLeaveClassListener) {
    }
}
