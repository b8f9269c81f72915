// Stand-in for Umeng ULink's MobclickLink (com.umeng.umlink), which no registry serves. Working for
// links it is given: handleUMLinkURI reads the link's path and query parameters and reports them
// (onLink). There is no deferred-link service, so getInstallParams reports a first start that came
// from no link (onInstall with no parameters). Results arrive on the main thread.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class MobclickLink {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void getInstallParams(Context context, boolean clipBoardEnabled, final UMLinkListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onInstall(new HashMap<>(), null));
        }
    }

    public static void handleUMLinkURI(Context context, final Uri uri, final UMLinkListener listener) {
        if (listener == null) {
            return;
        }
        if (uri == null) {
            MAIN.post(() -> listener.onError("no link"));
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        try {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (UnsupportedOperationException e) {
            MAIN.post(() -> listener.onError(uri.toString()));
            return;
        }
        MAIN.post(() -> listener.onLink(uri.getPath(), params));
    }
}
