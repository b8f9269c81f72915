/*
 * Static helper that accepts a guide dialog play-click listener and performs no work.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.view;

public final class GuideDialogUtils {

    public static void bindGuideDialogListener(GuideDialog.OnPlayClickListener listener) {
    }
}
