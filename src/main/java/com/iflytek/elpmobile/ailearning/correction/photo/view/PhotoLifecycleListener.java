/*
 * Listener with two callbacks, one for start and one for stop.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.view;

public interface PhotoLifecycleListener {
    void onStart();

    void onStop();
}
