// Stand-in for the maker's speech SDK's face session, under the short name the project's FaceRequest
// uses (com.iflytek.cloud.thirdparty.q_2). Plain stand-in: the face service is not rebuilt, so a
// request (f) ends with the no-service error; a() cancels, b() destroys.
package com.iflytek.cloud.thirdparty;

import android.content.Context;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.j_2;

import java.util.HashMap;

public class q_2 {

    private boolean cancelled;

    public q_2(Context context, HashMap<String, String> params) {
    }

    public int f(byte[] data, j_2 listener) {
        if (!cancelled && listener != null) {
            listener.onCompleted(new SpeechError(21001, "face service is not available"));
        }
        return 0;
    }

    public void a() {
        cancelled = true;
    }

    public boolean b() {
        cancelled = true;
        return true;
    }
}
