/*
 * Opens the dialer with phone filled in, without placing the call; if starting it throws, a toast
 * shows the number instead.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class DialUtils {
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(
                Intent.ACTION_DIAL, Uri
                .parse("tel:" + phone));
        // Lets a non-Activity context start the dialer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "请拨打客服电话" + phone, Toast.LENGTH_SHORT).show();
        }
    }
}
