package com.iflytek.elpmobile.pocketplayer.network.download;

/**
 * Progress of a stream being read or written: bytes so far, total bytes and their ratio; all -1
 * when the total is unknown.
 */
public interface ProgressCallback {

    void onProgressChanged(long numBytes, long totalBytes, float percent);
}
