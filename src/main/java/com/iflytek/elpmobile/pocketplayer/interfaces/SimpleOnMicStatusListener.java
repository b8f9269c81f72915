/*
 * Adapter for the mic-status listener, so subclasses override only the events they care about.
 * Login, init, join, text-message, forced-offline and signature-expired events are ignored here.
 * Custom-message and connect-success events fall through to the interface's own default bodies.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;

import org.json.JSONObject;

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

    /**
     * Text messages are dropped here, while custom messages reach the interface default, so a
     * subclass that needs text content must override this method.
     */
    @Override
    public void handleTextMessage(String sdkAppId, String classRoom, JSONObject data, String meta) {

    }

    /**
     * This method and onConnectSuccess delegate to the interface's defaults rather than doing
     * nothing. An override that skips super bypasses those defaults.
     */
    @Override
    public void handleCustomMessage(String sdkAppId, String classRoom, JSONObject data, String meta) {
        KDKTTICManager.OnMicStatusListener.super.handleCustomMessage(sdkAppId, classRoom, data, meta);
    }

    @Override
    public void onConnectSuccess() {
        KDKTTICManager.OnMicStatusListener.super.onConnectSuccess();
    }

    /**
     * Forced offline and an expired signature both end silently here; a subclass must override
     * these to react, since nothing else in this adapter notices them.
     */
    @Override
    public void onTICForceOffline() {

    }

    @Override
    public void onTICUserSigExpired() {

    }
}
