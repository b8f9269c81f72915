/*
 * Groups two callback types built on NetworkCallbacks.BaseCallback: one reports an available
 * update with its UpdateInfo, the other delivers untyped success data and also takes token-access
 * callbacks.
 */
package com.iflytek.elpmobile.ailearning.network;

import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;

public interface AiLearningNetworkCallbacks {
    interface UpdateCallback extends NetworkCallbacks.BaseCallback {
        void onUpdateAvailable(UpdateInfo info);
    }

    interface DataCallback extends NetworkCallbacks.BaseCallback, Callbacks.TokenAccessCallback {
        void onSuccess(Object data);
    }
}
