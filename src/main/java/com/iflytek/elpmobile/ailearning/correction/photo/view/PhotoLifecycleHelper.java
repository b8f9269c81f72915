/*
 * Static register and unregister calls for a PhotoLifecycleListener; both return without storing
 * or notifying the listener.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.view;

public final class PhotoLifecycleHelper {
    static public void registerListener(PhotoLifecycleListener listener) {
        // do nothing
    }

    static public void unregisterListener(PhotoLifecycleListener listener) {
        // do nothing
    }
}
