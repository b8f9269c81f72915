/*
 * Declares the operations a host implementation provides, all taking a Context except isActive and
 * handleMessage: lifecycle, alerts, starting intents and URLs, launching a session screen, and
 * handling a Message.
 */
package com.iflytek.elpmobile.framework.plugmediator.host;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

public interface PluginHost {
    public void initialize(Context ctx);

    public void showAlert(Context ctx, String msg);

    public void startIntent(Context ctx, Intent intent);

    public void openUrl(Context ctx, String url);

    public boolean isActive();

    public void refresh(Context ctx);

    public void destroy(Context ctx);

    /**
     * Takes the screen's class name as a String, plus an id, a title, fromX and fromY, menu data
     * and three boolean flags.
     */
    public void launchSession(Context ctx, int id, String className,
                              String abbrvTitle, int fromX, int fromY,
                              String menuData, boolean rightEnable,
                              boolean baseEnable, boolean pullRefreshEnable);

    public void handleMessage(Message msg);
}
