/*
 * Fetches the user-agreement version from the network once per instance and tells a single
 * registered callback whether it is newer than the version saved in preferences. requestAgreement
 * stores the callback, then either starts fetchVersion or, after a fetch has already succeeded,
 * answers at once from the cached remoteVersion through notifyCallback. The loaded flag is set
 * only after a successful parse, so a failed request leaves it false and the next requestAgreement
 * fetches again. resetInstance drops the singleton, so the next getInstance builds a fresh manager
 * that has not loaded.
 */
package com.iflytek.elpmobile.ailearning.ui.agreement;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import org.json.JSONObject;

/**
 * Desc:用户协议管理类
 */
public class AgreementManager {

    /**
     * volatile is what makes the double-checked locking in getInstance work, so no thread sees a
     * partly built instance.
     */
    private static volatile AgreementManager instance;

    private AgreementCallback callback = null;
    private int remoteVersion;
    private boolean loaded = false;

    public static void resetInstance() {
        instance = null;
    }

    private void notifyCallback() {
        // A missing saved key counts as 0. For example, saved 2 and remote 3 gives true, while
        // saved 3 and remote 3 gives false.
        boolean newVer = PreferenceUtils.getInt2("key_agreement_version", 0) < remoteVersion;
        if (callback != null) callback.onVersionResult(newVer, remoteVersion);
    }

    public static AgreementManager getInstance() {
        if (instance == null) {
            synchronized (AgreementManager.class) {
                if (instance == null) {
                    instance = new AgreementManager();
                }
            }
        }
        return instance;
    }

    private void fetchVersion(Context context) {
        AppEngine.getInstance().getNetworkManager().getCacheList(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data == null) return;
                try {
                    // A payload that is not a String throws ClassCastException here and, like
                    // malformed JSON, ends in onRequestFailed.
                    JSONObject jsonObject = new JSONObject((String) data);
                    // optInt gives 0 when the key is absent, and 0 never counts as newer than a
                    // saved value of 0 or more.
                    remoteVersion = jsonObject.optInt("version");
                    if (jsonObject.has("popAppList")) {
                        PermissionRequester.setPopAppList(jsonObject.optInt("popAppList"));
                    }
                    notifyCallback();
                    loaded = true;
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onRequestFailed();
                    }
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onRequestFailed();
                }
            }
        });
    }

    public void requestAgreement(Context context, AgreementCallback callback) {
        this.callback = callback;
        if (!loaded) {
            fetchVersion(context);
        } else {
            notifyCallback();
        }
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void setCallback(AgreementCallback callback) {
        this.callback = callback;
    }

    public interface AgreementCallback {
        void onVersionResult(boolean isNewVersion, int newVersion);

        void onRequestFailed();
    }
}
