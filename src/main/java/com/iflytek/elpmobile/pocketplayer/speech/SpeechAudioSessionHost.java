/*
 * Lets a host player change its own audio when a speech session begins or ends.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

public interface SpeechAudioSessionHost {

    void onSpeechAudioSessionBegin(boolean recording);

    void onSpeechAudioSessionEnd();
}
