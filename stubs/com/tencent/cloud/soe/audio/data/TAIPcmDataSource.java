// Stand-in for Tencent SOE's TAIPcmDataSource (com.tencent.cloud.soe.audio.data), which no registry
// serves: the PCM source the project's TAIDataSource implements.
package com.tencent.cloud.soe.audio.data;

import com.tencent.cloud.soe.entity.ClientException;

public interface TAIPcmDataSource {

    void start() throws ClientException;

    void stop();

    int read(short[] buffer, int length);

    boolean isCallbackAudioData();
}
