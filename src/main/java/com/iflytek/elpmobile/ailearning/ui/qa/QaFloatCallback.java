/*
 * Lets the tapped QA float ask its owner to close the session.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

public interface QaFloatCallback {
    void onCloseRequested();
}
