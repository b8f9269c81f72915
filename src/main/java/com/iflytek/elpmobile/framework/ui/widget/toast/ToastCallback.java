/*
 * Receives the toast whose window addView rejected with a bad token.
 */
package com.iflytek.elpmobile.framework.ui.widget.toast;

import android.widget.Toast;

import androidx.annotation.NonNull;

public interface ToastCallback {
    void onBadToken(@NonNull Toast toast);
}
