/*
 * Declares what a bridge host must supply: an optional Context, JavaScript evaluation with a
 * result callback of any type, URL loading, and registration of named interfaces.
 */
package com.iflytek.elpmobile.jsbridge;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JsBridgeHost {
    @Nullable
    Context getContext();

    <T> void evaluateJavascript(@NotNull String script, @Nullable T resultCallback);

    void loadUrl(@NotNull String url);

    void addJavascriptInterface(@NotNull Object obj, @NotNull String interfaceName);
}
