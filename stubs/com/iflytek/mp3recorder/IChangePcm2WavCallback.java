// Stand-in for the mp3recorder module's PCM-to-WAV callback (com.iflytek.mp3recorder).
package com.iflytek.mp3recorder;

public interface IChangePcm2WavCallback {

    void onSuccess(String wavPath);

    void onFail(Exception e);
}
