// Stand-in for the maker's speech SDK's data transfer listener, under the short name the project's
// DataDownloader/DataUploader use (com.iflytek.cloud.o_2).
package com.iflytek.cloud;

public interface o_2 {

    void onData(byte[] data);

    void onCompleted(SpeechError error);
}
