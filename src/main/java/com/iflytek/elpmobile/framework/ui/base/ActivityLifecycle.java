/*
 * Declares activity hooks for create, pause, resume and destroy; only create receives the
 * saved-state Bundle.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.os.Bundle;

public interface ActivityLifecycle {

    void onCreateActivity(Bundle savedInstanceState);

    void onPauseActivity();

    void onResumeActivity();

    void onDestroyActivity();
}
