/*
 * Callback pair for a room-operation report: success, or failure with code and message.
 */
package com.iflytek.elpmobile.pocketplayer.presenter;

/**
 * 上报行为监听
 */
public interface OnUpRoomOperationListener {
    void onUpRoomOperationSuccess();

    void onUpRoomOperationFailure(int errorCode, String error);
}
