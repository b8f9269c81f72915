/*
 * Decides whether a dialog may be shown for an activity: only when an activity is present and it
 * is neither finishing nor destroyed.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.app.Activity;

import androidx.annotation.Nullable;

public final class DialogShowGuard {

    private DialogShowGuard() {
    }

    public static boolean canShow(@Nullable Activity activity) {
        if (activity == null) {
            return canShow(false, false, false);
        }
        boolean destroyed = activity.isDestroyed();
        return canShow(true, activity.isFinishing(), destroyed);
    }

    /**
     * This is the rule on plain flags. A null activity maps to all false, so it yields false.
     */
    static boolean canShow(boolean hasActivity, boolean finishing, boolean destroyed) {
        return hasActivity && !finishing && !destroyed;
    }
}
