/*
 * Reaches hidden framework fields by reflection and wraps the handler's callback; if any of them
 * cannot be reached, the failure is only logged and the app runs without the wrapper.
 */
package com.iflytek.elpmobile.ailearning.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Puts a callback in front of the main thread's system handler (ActivityThread.mH), so an
 * exception thrown while the system handles one of its messages is logged instead of ending the
 * process.
 */
public class HookUtils {
    private static final String TAG = "HookUtils";

    public static void hookSystemHandler() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
            Field mHField = activityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            final Handler systemHandler = (Handler) mHField.get(activityThread);
            Field callbackField = Handler.class.getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            // Keeps any callback already installed so that it still runs first; the wrapper chains
            // to it instead of dropping it.
            final Handler.Callback original = (Handler.Callback) callbackField.get(systemHandler);
            callbackField.set(systemHandler, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        // Follows Handler's own order: the earlier callback may consume the
                        // message by returning true, otherwise the handler's handleMessage does
                        // the work.
                        if (original == null || !original.handleMessage(msg)) {
                            systemHandler.handleMessage(msg);
                        }
                    } catch (Throwable e) {
                        Log.e(TAG, "system message " + msg.what + " failed", e);
                    }
                    // Returning true stops Handler.dispatchMessage from calling handleMessage a
                    // second time after it has already run above.
                    return true;
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, "hookSystemHandler failed", e);
        }
    }
}
