/*
 * Holds a helper that completes a plugin request with an empty result.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import android.content.Context;

public final class PluginUtilsKt {
    public static void completeEmpty(ModuleCooperator cooperator,
                                     Context context,
                                     String productTag,
                                     String resourceTag,
                                     String resourceId,
                                     final ResultCallback callback) {
        // Every argument except callback is ignored, and a null callback throws
        // NullPointerException.
        callback.onResult(null);
    }
}
