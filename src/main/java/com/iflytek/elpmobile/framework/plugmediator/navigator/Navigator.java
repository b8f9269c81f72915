/*
 * Declares how screens are opened: after initialize, an Activity class is started either with or
 * without a Bundle of extras.
 */
package com.iflytek.elpmobile.framework.plugmediator.navigator;

import android.content.Context;
import android.os.Bundle;

/**
 * 用于打开界面
 *
 */
public interface Navigator {
    public void initialize(Context ctx);

    public void startActivityWithExtras(Context ctx, Class<?> activityClazz, Bundle extras);

    public void startActivity(Context ctx, Class<?> activityClazz);

}
