/*
 * Default result helpers for BaseFragment; both return false without reading their arguments, so
 * messages count as unhandled.
 */
package com.iflytek.elpmobile.study.room.home.message;

import android.os.Bundle;
import android.os.Message;

public final class MessageHelper {

    public static boolean dispatchBundleResult(MessageReceiver object, String type, Bundle bundle) {
        return false;
    }

    public static boolean dispatchMessageResult(MessageReceiver object, Message message) {
        return false;
    }

}
