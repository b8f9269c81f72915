/*
 * Two no-argument callbacks, onStart and onStop, with no data passed.
 */
package com.iflytek.elpmobile.upload.interfaces;

public interface UploadStateListener {
    void onStart();

    void onStop();
}
