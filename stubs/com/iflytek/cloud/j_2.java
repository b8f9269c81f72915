// Stand-in for the maker's speech SDK's request listener, under the short name the project's
// FaceRequest uses (com.iflytek.cloud.j_2): a(result bytes), b(event, params), onCompleted(error).
package com.iflytek.cloud;

import android.os.Bundle;

public interface j_2 {

    void a(byte[] data);

    void b(int eventType, Bundle params);

    void onCompleted(SpeechError error);
}
