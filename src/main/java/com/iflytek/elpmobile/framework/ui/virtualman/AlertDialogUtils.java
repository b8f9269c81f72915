package com.iflytek.elpmobile.framework.ui.virtualman;

/**
 * Utility class for AlertDialog confirm listeners; its one method takes a listener and keeps no
 * state.
 */
public final class AlertDialogUtils {
    public static void setConfirmListener(AlertDialog.OnConfirmListener onConfirmListener) {
    }
}
