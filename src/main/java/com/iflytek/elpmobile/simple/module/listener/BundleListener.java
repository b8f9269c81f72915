/*
 * Callback that receives a Bundle along with a string tag naming it.
 */
package com.iflytek.elpmobile.simple.module.listener;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public interface BundleListener {
    void onBundle(@NotNull String tag, @NotNull Bundle buddle);
}
