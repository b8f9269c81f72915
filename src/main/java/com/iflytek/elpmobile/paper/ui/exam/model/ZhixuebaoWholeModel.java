/*
 * Loads two kinds of configuration through ConfigGetter, skipping the request when UserConfig
 * already holds the value. When skipped, the listener's onSuccess runs immediately on the caller's
 * thread; otherwise results are forwarded from the asynchronous callback.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

public class ZhixuebaoWholeModel {
    public void getRobotConfig(final Context context, final ConfigGetter.BaseConfigListener listener){
        // A value other than -1 is treated as already loaded, so no request is made.
        if (UserConfig.getInstance().getSobotFirstConfig() != -1){
            if (listener != null){
                listener.onSuccess();
            }
            return;
        }
        ConfigGetter.getRobotConfig(context, new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                // Results are forwarded only while both the context and the listener are non-null.
                // A null listener simply drops the outcome.
                if (context != null && listener != null){
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (context != null && listener != null){
                    listener.onFailed();
                }
            }
        });
    }

    public void getUserConfig(final Context context, final ConfigGetter.BaseConfigListener2 listener){
        // A non-empty server time means user config is already present. Unlike getRobotConfig, the
        // listener is called here without a null check, so it must be non-null.
        if (!TextUtils.isEmpty(UserConfig.getInstance().getServerCurTime())){
            listener.onSuccess();
            return;
        }
        ConfigGetter.getUserConfig(context, new ConfigGetter.BaseConfigListener2() {
            @Override
            public void onSuccess() {
                if (context != null && listener != null){
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(String ErrorCode) {
                if (context != null && listener != null){
                    listener.onFailed(ErrorCode);
                }
            }
        });
    }
}
