/*
 * Hooks that let plug-in components veto parts of the update flow; UpdateHelper consults
 * shouldIntercept through UpdateInterceptorManager before acting on a decision.
 */
package com.iflytek.elpmobile.framework.ui.update.interceptor;

import com.iflytek.elpmobile.framework.ui.update.UpdateActionListener;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UpdateInterceptor {

    boolean shouldBlockKey(@NotNull String key);


    boolean shouldIntercept(@Nullable UpdateInfo info);

    boolean interceptWithCallback(boolean silent, @Nullable UpdateInfo info, @Nullable UpdateActionListener listener);

}
