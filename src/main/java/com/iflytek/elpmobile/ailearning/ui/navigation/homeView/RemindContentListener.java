/*
 * Callback for a click on remind content, taking no arguments.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView;

public interface RemindContentListener {
    void clickRemindContent();
}
