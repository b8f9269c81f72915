package com.iflytek.edu.log.agent.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import java.util.List;

public class PackageUtil {

    /**
     * Turns an implicit service intent into an explicit one, using the first service
     * that resolves it.
     *
     * @param context       context used to query the package manager
     * @param implicitIntent - The original implicit intent
     * @return Explicit Intent created from the implicit original intent, null when 0 target was resolved
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        // The first entry is used in the order the package manager returns them. With several
        // matching services, the choice follows that order.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Use the first match
        // Get component info and create ComponentName
        if (resolveInfo != null && resolveInfo.size() > 0) {
            ServiceInfo serviceInfo = resolveInfo.get(0).serviceInfo;
            String packageName = serviceInfo.packageName;
            String className = serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // Create a new intent. Use the old one for extras and such reuse
            Intent explicitIntent = new Intent(implicitIntent);
            // Set the component to be explicit
            explicitIntent.setComponent(component);
            return explicitIntent;
        } else {
            return null;
        }
    }

    /**
     * Class.forName also initializes the class, so its static initializers run here. Returns true
     * only when loading succeeded.
     */
    public static boolean hasPlugin(String pluginClassPath) {
        boolean hasPlugin = true;
        try {
            /* 1，检查类是否存在 */
            Class.forName(pluginClassPath);
        } catch (Exception e) {
            hasPlugin = false;
        }

        return hasPlugin;
    }

    public static boolean isPackageInstalled(Context applicationContext, String packageName) {
        boolean installed = false;
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                // 通过使用getApplicationInfo()方法，来检查一个应用程序是否存在
                applicationContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (Exception e) {
                installed = false;
            }
        }
        return installed;
    }
}
