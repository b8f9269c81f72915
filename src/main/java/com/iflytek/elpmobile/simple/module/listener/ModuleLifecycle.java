/*
 * Contract that a pluggable module implements. A module reports a non-null name, receives a base
 * Context, and has create and destroy hooks. It handles Messages, answers view requests through a
 * ResultListener that carries a ModuleResult, and reacts to a product entry that comes with
 * ModuleParams.
 */
package com.iflytek.elpmobile.simple.module.listener;

import android.content.Context;
import android.os.Message;

import com.iflytek.elpmobile.simple.module.modle.ModuleParams;

import org.jetbrains.annotations.NotNull;

/**
 * modules protocol interface
 */
public interface ModuleLifecycle {

    @NotNull
    String getModuleName();

    void attachBaseContext(@NotNull Context base);

    void onCreate();

    void onDestroy();

    void handleMessage(@NotNull Context context , @NotNull Message msg);

    <R,T extends ModuleParams> void getView(@NotNull Context conetxt , @NotNull T params , @NotNull ResultListener<R> listener);

    <T extends ModuleParams> void onProductEntry(@NotNull Context conetxt ,  @NotNull T params);
}
