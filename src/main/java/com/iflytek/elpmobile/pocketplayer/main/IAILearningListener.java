/*
 * Contract the host supplies for GET and POST requests, which report back through a response
 * callback, plus two optional hooks.
 */
package com.iflytek.elpmobile.pocketplayer.main;

import android.content.Context;

import com.iflytek.elpmobile.pocketplayer.main.mode.EnterAIRecordParams;

import java.util.HashMap;

public interface IAILearningListener {

    void get(Context context, String method, HashMap<String, Object> params, AILearningResponseCallback callback);

    void post(Context context, String url, HashMap<String, Object> params, AILearningResponseCallback callback);

    /**
     * Delegates to a static helper whose body is empty, so nothing happens unless an implementer
     * overrides this.
     */
    default void enterAIRecord(Context activity, EnterAIRecordParams params) {
        IAILearningListenerDefaultsKt.$default$enterAIRecord(this, activity, params);
    }

    /**
     * The default yields null through the static helper, so callers must cope with a missing SN.
     */
    default String getSN() {
        return IAILearningListenerDefaultsKt.$default$getSN(this);
    }
}
