package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.MicStatusListenerDefaultsKt;

import org.json.JSONObject;

/**
 * Adapter with an empty body for each OnMicStatusListener callback, so subclasses override only
 * the ones they need.
 */
public class SimpleOnMicStatusListener implements KDKTTICManager.OnMicStatusListener {
    @Override
    public void onIMLoginSuccess() {

    }

    @Override
    public void onIMLoginError(String errMsg, int errorCode, String extMsg) {

    }

    @Override
    public void onIMInitFail(int code, String error) {

    }

    @Override
    public void onJoinClassroomSuccess(int sdkAppId, boolean isOpenClass) {

    }

    @Override
    public void onJoinClassroomFail(int sdkAppId, String classRoom, int code, String error) {

    }

    @Override
    public void handleTextMessage(String sdkAppId, String classRoom, JSONObject data, String meta) {

    }

    /**
     * This method and onConnectSuccess delegate to the shared static defaults rather than doing
     * nothing. An override that skips super bypasses those defaults.
     */
    @Override
    public void handleCustomMessage(String sdkAppId, String classRoom, JSONObject data, String meta) {
        MicStatusListenerDefaultsKt.$default$handleCustomMessage(this, sdkAppId, classRoom, data, meta);
    }

    @Override
    public void onConnectSuccess() {
        MicStatusListenerDefaultsKt.$default$onConnectSuccess(this);
    }

    @Override
    public void onTICForceOffline() {

    }

    @Override
    public void onTICUserSigExpired() {

    }
}
