/*
 * Supplies the bodies of OnAudioRecordListener's default methods: each callback does nothing
 * except onRecordOver, which returns the given path unchanged so the result passes straight
 * through.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio;

public final class OnAudioRecordListenerDefaults {
    public static void $default$onRecordStart(AudioRecorder.OnAudioRecordListener _this) {
    }

    public static void $default$onRecording(AudioRecorder.OnAudioRecordListener _this, int vol) {
    }

    public static String $default$onRecordOver(AudioRecorder.OnAudioRecordListener _this, String path) {
        return path;
    }

    public static void $default$onPostResult(AudioRecorder.OnAudioRecordListener _this, String path) {
    }

}
