package com.iflytek.elpmobile.pocketplayer.manager;

/**
 * Static no-op bodies for SimpleMicStatusListener callbacks. Each takes the listener as its first
 * argument and ignores all arguments, so a listener that relies on these defaults silently drops
 * IM, classroom, forced-offline and signature-expiry events.
 */
public final class MicStatusListenerDefaults {

    /**
     * IM初始化失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public static void $default$onIMInitFail(KDKTTICManager.SimpleMicStatusListener listener, int code, String message) {
    }

    /**
     * IM登录成功
     */
    public static void $default$onIMLoginSuccess(KDKTTICManager.SimpleMicStatusListener listener) {
    }

    /**
     * IM登录失败
     *
     * @param user_id 用户id
     * @param code    错误码
     * @param info    错误信息
     */
    public static void $default$onIMLoginError(KDKTTICManager.SimpleMicStatusListener listener, String user_id, int code, String info) {
    }

    /**
     * 加入课堂成功
     *
     * @param avRoomId 房间信息
     * @param roles    角色类型
     */
    public static void $default$onJoinClassroomSuccess(KDKTTICManager.SimpleMicStatusListener listener, int avRoomId, boolean roles) {
    }

    /**
     * 进入课堂失败
     *
     * @param code     相应错误码
     * @param message  响应错误信息
     * @param subcode  子错误码
     * @param submsg   子错误信息
     */
    public static void $default$onJoinClassroomFail(KDKTTICManager.SimpleMicStatusListener listener, int code, String message, int subcode, String submsg) {
    }

    /**
     * 账号强制下线
     */
    public static void $default$onTICForceOffline(KDKTTICManager.SimpleMicStatusListener listener) {
    }

    /**
     * 票据过期
     */
    public static void $default$onTICUserSigExpired(KDKTTICManager.SimpleMicStatusListener listener) {
    }
}
