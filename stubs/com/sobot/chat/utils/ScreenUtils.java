// Stand-in for the Sobot SDK's ScreenUtils (com.sobot.chat.utils): the screen width in px.
package com.sobot.chat.utils;

import android.app.Activity;

public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
