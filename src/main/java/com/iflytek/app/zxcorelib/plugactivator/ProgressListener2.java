/*
 * Receives a float progress value for the item with the given int id.
 */
package com.iflytek.app.zxcorelib.plugactivator;

public interface ProgressListener2 {
    void onProgress(int id, float progress);
}
