/*
 * Static default bodies for the learning listener, each taking the listener as its first argument.
 * get, post and enterAIRecord do nothing. getSN returns null, which is exactly what the
 * interface's getSN default passes back to its caller.
 */
package com.iflytek.elpmobile.pocketplayer.main;

import android.content.Context;

import com.iflytek.elpmobile.pocketplayer.main.mode.EnterAIRecordParams;

import java.util.HashMap;

public final class IAILearningListenerDefaultsKt {
    public static void $default$get(IAILearningListener $this, Context context, String url, HashMap params,
                                    AILearningResponseCallback callback) {
    }

    public static void $default$post(IAILearningListener $this, Context context, String url, HashMap params,
                                     AILearningResponseCallback callback) {
    }

    public static void $default$enterAIRecord(IAILearningListener $this, Context activity, EnterAIRecordParams params) {
    }

    public static String $default$getSN(IAILearningListener $this) {
        return null;
    }
}
