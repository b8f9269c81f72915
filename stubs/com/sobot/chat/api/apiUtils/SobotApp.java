// Stand-in for the Sobot SDK's SobotApp (com.sobot.chat.api.apiUtils): the application context it
// works with.
package com.sobot.chat.api.apiUtils;

import android.content.Context;

public class SobotApp {

    private static Context sContext;

    public static void setApplicationContext(Context context) {
        sContext = context;
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
