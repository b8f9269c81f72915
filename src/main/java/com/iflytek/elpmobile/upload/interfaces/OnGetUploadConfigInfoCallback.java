/*
 * A single-method callback that hands the implementer a listener for reporting upload
 * configuration results.
 */
package com.iflytek.elpmobile.upload.interfaces;

public interface OnGetUploadConfigInfoCallback {
    void onOnGetUploadConfigInfo(OnGetUploadConfigInfoListener onGetUploadConfigInfoListener);
}
