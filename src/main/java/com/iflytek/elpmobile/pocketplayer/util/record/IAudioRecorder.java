/*
 * Recorder contract: initialize, start with an int result drawn from RECORD_STATE codes, and stop.
 */
package com.iflytek.elpmobile.pocketplayer.util.record;

public interface IAudioRecorder {
    interface RECORD_STATE {
        int STATE_ERROR = -1;
        int STATE_NO_PERMISSION = -2;
        int STATE_SUCCESS = 0;
        int STATE_RECORDING = 1;
    }
    void initRecorder();

    void recordStop();
    int recordStart();
}
