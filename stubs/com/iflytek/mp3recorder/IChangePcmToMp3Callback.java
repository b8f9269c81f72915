// Stand-in for the mp3recorder module's PCM-to-MP3 callback (com.iflytek.mp3recorder).
package com.iflytek.mp3recorder;

public interface IChangePcmToMp3Callback {

    void onSuccess(byte[] mp3, int length);

    void onFail();
}
