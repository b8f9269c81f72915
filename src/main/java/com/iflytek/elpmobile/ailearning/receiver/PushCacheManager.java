/*
 * Keeps one process-wide store for a deferred push or share item while the splash or login flow
 * runs, then replays it through ReceiveUtils. A raw payload string and a one-element list of JSON
 * messages are held separately. The payload takes precedence when both are set. dispatchPending
 * routes each message by which key it carries, then clears both fields. Only instance creation is
 * synchronized; the fields themselves are not guarded.
 */
package com.iflytek.elpmobile.ailearning.receiver;

import android.text.TextUtils;

import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushCacheManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile PushCacheManager instance;
    /**
     * Json数据List
     */
    private List<String> pendingMessages = new ArrayList<>();
    /**
     * Raw share payload. When it is non-empty, dispatchPending sends it to MainActivity and skips
     * pendingMessages.
     */
    private String pendingPayload = null;

    private PushCacheManager() {

    }

    public static PushCacheManager getInstance() {
        if (instance == null) {
            synchronized (PushCacheManager.class) {
                if (instance == null) {
                    instance = new PushCacheManager();
                }
            }
        }
        return instance;
    }

    private static JSONObject parseJson(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A message with a non-empty "productTag" goes to handlePush. Otherwise one with a non-empty
     * "productId" goes to handleCooperationString with unSignInLogin true. Unparseable JSON, or
     * JSON with neither key, is dropped.
     */
    public void dispatchPending() {
        if (!TextUtils.isEmpty(pendingPayload)) {
            ReceiveUtils.sendToMainActivity(pendingPayload);
        } else {
            for (String json : pendingMessages) {
                JSONObject jsonObject = parseJson(json);
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("productTag"))) {
                    ReceiveUtils.handlePush(AppEngine.getInstance().getContext(), json);
                } else if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("productId"))) {
                    ReceiveUtils.handleCooperationString(AppEngine.getInstance().getContext(), json, true);
                }
            }
        }
        // Both fields are cleared after every dispatch, so a second call with nothing newly cached
        // does nothing.
        pendingPayload = null;
        pendingMessages.clear();
    }

    public boolean isPendingListEmpty() {
        return CollectionUtils2.isEmpty(pendingMessages);
    }

    public boolean isPayloadEmpty() {
        return TextUtils.isEmpty(pendingPayload);
    }

    /**
     * Replaces instead of appending, so the list holds at most one message and the latest caller
     * wins.
     */
    public void setPendingMessage(String message) {
        pendingMessages.clear();
        pendingMessages.add(message);
    }

    public void setPendingPayload(String payload) {
        this.pendingPayload = payload;
    }

    /**
     * Same test as isPayloadEmpty.
     */
    public boolean hasNoPayload() {
        return TextUtils.isEmpty(pendingPayload);
    }

}
