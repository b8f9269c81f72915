/*
 * Fans package install and removal broadcasts out to a static list of observers. registerReceiver
 * attaches the one shared receiver to a context, and observers register separately. Both the
 * receiver and the observer list are static, so they outlive any single screen.
 */
package com.iflytek.elpmobile.pocketplayer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its observers when an app is installed or removed, with the app's package name.
 */
public class MonitorSysReceiver extends BroadcastReceiver {

    public interface PackageChangeObserver {
        void onAdd(String packageName);

        void onRemove(String packageName);
    }

    private static final MonitorSysReceiver sInstance = new MonitorSysReceiver();
    private static final List<PackageChangeObserver> sObservers = new ArrayList<>();

    public static void registerObserver(PackageChangeObserver observer) {
        // Null and duplicate observers are ignored, so each observer is told once per broadcast.
        if (observer != null && !sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static void unRegisterObserver(PackageChangeObserver observer) {
        sObservers.remove(observer);
    }

    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(sInstance, filter);
    }

    public static void unRegisterReceiver(Context context) {
        try {
            context.unregisterReceiver(sInstance);
        } catch (IllegalArgumentException e) {
            // Not registered with this context.
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // For a package: URI the scheme-specific part is the package name itself; a missing URI
        // gives null.
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        // A copy is walked, so an observer may unregister itself from its own callback.
        for (PackageChangeObserver observer : new ArrayList<>(sObservers)) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                observer.onAdd(packageName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                observer.onRemove(packageName);
            }
        }
    }
}
