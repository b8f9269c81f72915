package com.iflytek.serivces.audio.listener;

import java.util.Map;

/**
 * What the microphone recorder reports: its start, each chunk with its position and volume, the
 * files written when it stops, and errors.
 */
public interface MicroRecordListener {
    void startRecord();

    void onRecordData(byte[] data, long position, int volume);

    void recorderFinish(Map<String, String> outPaths);

    void onError(Exception e);
}
