/*
 * Callback that receives an Android Message, declared non-null.
 */
package com.iflytek.elpmobile.simple.module.listener;

import android.os.Message;

import org.jetbrains.annotations.NotNull;

public interface MessageListener {
    void onMessage(@NotNull Message msg);
}
