// Stand-in for the mp3recorder module's MP3-to-PCM callback (com.iflytek.mp3recorder), which is not
// in the tree: PCM chunks, then formatOver at the end, or onFail.
package com.iflytek.mp3recorder;

public interface IChangeMp3ToPcmCallback {

    void onSuccess(byte[] pcm);

    void formatOver();

    void onFail();
}
