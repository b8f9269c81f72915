/*
 * Helpers that turn a drawable resource name into a Bitmap or a resource id, open an HTTP GET
 * stream for an image URL, and check that a name contains at least one ASCII letter. Both drawable
 * lookups run the name through isValid before asking the app's resources.
 */
package com.iflytek.elpmobile.ailearning.umengpush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public class MessagePushHandler {
    private static final String TAG = "MessagePushHandler";

    /**
     * 定义本地Activity的名字
     */
    public static final String ACTIVITY_NAME = "ACTIVITY_NAME";

    private Bitmap mLargeBitmap = null;

    /**
     * Returns null when the name has no letter or getIdentifier finds no drawable (it gives 0
     * then), so decodeResource only ever sees a positive id.
     */
    private Bitmap creatBitmapFromDrawable(Context context, String name) {
        int resourceId = -1;
        if (isValid(name)) {
            resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        if (resourceId <= 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    /**
     * Gives 0 both for a name without letters and for a name with no matching drawable.
     */
    private int getIDFromDrawable(Context context, String name) {
        int resourceId = 0;
        if (isValid(name)) {
            resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return resourceId;
    }

    private InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only connecting is bounded, to five seconds.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Any status other than 200 yields null rather than an exception.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    /**
     * Pattern.matches must cover the whole string, and the surrounding .* let any text around one
     * letter pass: "ic_1" passes, "123" fails.
     */
    private boolean isValid(String msg) {
        String format = ".*[a-zA-Z]+.*";
        return Pattern.matches(format, msg);
    }

}
