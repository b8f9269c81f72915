/*
 * A start-only Android service that owns the floating FoldingView. Creating the service builds the
 * view, which attaches itself to the window, and destroying the service removes it. startFolding
 * and stopFolding wrap startService and stopService and do nothing for a null context. onBind
 * returns null, so the service cannot be bound.
 */
package com.iflytek.elpmobile.ailearning.folding;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FoldingService extends Service {

    public static void startFolding(Context context) {
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, FoldingService.class);
        context.startService(intent);
    }

    public static void stopFolding(Context context) {
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, FoldingService.class);
        context.stopService(intent);
    }

    private FoldingView floatingView = null;

    @Override
    public void onCreate() {
        super.onCreate();
        floatingView = new FoldingView(this.getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(floatingView != null){
            floatingView.removeFromWindow();
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
