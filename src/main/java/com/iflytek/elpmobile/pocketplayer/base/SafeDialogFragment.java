/*
 * Dialog fragment whose setupDialog swallows any exception from the superclass setup, so a failure
 * there leaves the dialog as it is instead of crashing.
 */
package com.iflytek.elpmobile.pocketplayer.base;

import android.annotation.SuppressLint;
import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class SafeDialogFragment extends DialogFragment {

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(@NonNull Dialog dialog, int style) {
        try {
            super.setupDialog(dialog, style);
        } catch (Exception e) {
            // ignored
        }
    }
}
