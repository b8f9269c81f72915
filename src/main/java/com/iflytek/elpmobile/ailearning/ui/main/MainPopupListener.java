/*
 * Receives the outcome of a main-screen popup: a result string or a close.
 */
package com.iflytek.elpmobile.ailearning.ui.main;

public interface MainPopupListener {
    public void onResult(String data);
    public void onClose();
}
