/*
 * Contract for MessageCenter receivers: a named event with a Bundle, or a Message; MessageCenter
 * ignores the results.
 */
package com.iflytek.elpmobile.study.room.home.message;

import android.os.Bundle;
import android.os.Message;

import org.jetbrains.annotations.NotNull;

public interface MessageReceiver {
    boolean onBundleEvent(@NotNull String event, @NotNull Bundle bundle);

    boolean onMessage(@NotNull Message message);
}
