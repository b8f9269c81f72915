// Stand-in for the TIC SDK's TICReporter (com.tencent.ticsdk.core.impl): hands the SDK's progress
// events (with the app, room and user they belong to) to the listener the app sets.
package com.tencent.ticsdk.core.impl;

public final class TICReporter {

    public interface OnTICReporterListener {
        void report(String module, int code, String message);
    }

    public static volatile OnTICReporterListener sOnTICReporterListener;

    private static int sAppId;
    private static int sRoomId;
    private static String sUserId;

    private TICReporter() {
    }

    public static void updateAppId(int appId) {
        sAppId = appId;
    }

    public static void updateRoomId(int roomId) {
        sRoomId = roomId;
    }

    public static void updateUserId(String userId) {
        sUserId = userId;
    }

    public static void report(String event) {
        report(event, 0, "");
    }

    public static void report(String event, String message) {
        report(event, 0, message);
    }

    public static void report(String event, int code, String message) {
        OnTICReporterListener listener = sOnTICReporterListener;
        if (listener != null) {
            listener.report(event, code, "appId:" + sAppId + ",roomId:" + sRoomId + ",userId:" + sUserId
                    + (message == null || message.isEmpty() ? "" : "," + message));
        }
    }
}
