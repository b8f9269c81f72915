/*
 * Callback pair for a dialog's confirm and close actions.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.callback;

public interface DialogCallback {
    void onConfirm();
    void onClose();
}
