// Stand-in for the TIC SDK's CallbackUtil (com.tencent.ticsdk.core.impl.utils): calls a callback if
// there is one.
package com.tencent.ticsdk.core.impl.utils;

import com.tencent.ticsdk.core.TICManager;

public final class CallbackUtil {

    private CallbackUtil() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void notifySuccess(TICManager.TICCallback callback, Object data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void notifyError(TICManager.TICCallback callback, String module, int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(module, errCode, errMsg);
        }
    }
}
