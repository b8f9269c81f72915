// Stand-in for the Sobot SDK's ResourceUtils (com.sobot.chat.utils): a resource id by type and name.
package com.sobot.chat.utils;

import android.content.Context;

public class ResourceUtils {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
