package com.iflytek.toast;

import android.widget.Toast;

/**
 * Shows the toasts CustomToast builds.
 */
final class ToastUtils {

    private ToastUtils() {
    }

    static void showToast(Toast toast) {
        toast.show();
    }
}
