// Stand-in for the Sobot SDK's SobotImagePreviewListener (com.sobot.chat.listener): an image tapped in a chat; true = handled.
package com.sobot.chat.listener;

import android.content.Context;

public interface SobotImagePreviewListener {

    boolean onPreviewImage(Context context, String url);
}
