/*
 * Static no-op defaults for the live-quit listener's function start, quit-with-params and
 * sub-module entry hooks.
 */
package com.iflytek.elpmobile.pocketplayer.main;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.elpmobile.pocketplayer.model.QuitSdkParam;

public final class IQuitDTLiveListenerDefaultsKt {
    /**
     * functionListener is never called back here, so a caller waiting for a result gets none from
     * this default.
     */
    public static void $default$onStartFunction(KDKTManager.IQuitDTLiveListener $this, Context context, String pkg, String funcName, String target, String id, Bundle extras,
                                                KDKTManager.IStartFunctionListener functionListener) {
    }

    public static void $default$onQuitDTLive(KDKTManager.IQuitDTLiveListener $this, QuitSdkParam param) {
    }

    public static void $default$onEnterSubModule(KDKTManager.IQuitDTLiveListener $this, String subModule) {
    }
}
