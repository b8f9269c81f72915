/*
 * Callback receiving a BaseProgress object and an int progress value.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

public interface OnProgressListener {
    void onProgress(BaseProgress func, int progress);
}
