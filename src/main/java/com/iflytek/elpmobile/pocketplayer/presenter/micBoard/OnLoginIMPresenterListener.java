package com.iflytek.elpmobile.pocketplayer.presenter.micBoard;

/**
 * Results of the mic-board live init and logout requests. heartBeatInterval may be 0 when the
 * response omits it.
 */
public interface OnLoginIMPresenterListener {

    /**
     * 连麦白板初始化成功
     *
     * @param sdkAppId          sdkAppId
     * @param userSig           userSig
     * @param heartBeatInterval 心跳间隔
     */
    void onKDKTLiveInitSuccess(String sdkAppId, String userSig, int heartBeatInterval);

    /**
     * 连麦白板初始化失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onKDKTLiveInitFailed(int code, String message);

    /**
     * 连麦白板登出成功
     */
    void onKDKTLiveLogoutSuccess();

    /**
     * 连麦白板登出失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onKDKTLiveLogoutFailed(int code, String message);
}
