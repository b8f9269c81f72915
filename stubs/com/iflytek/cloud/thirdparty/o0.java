// Stand-in for the maker's speech SDK's data-transfer session, under the short name the project's
// DataDownloader/DataUploader use (com.iflytek.cloud.thirdparty.o0). Plain stand-in: the data
// service is not rebuilt, so K (download) and M (upload) end with the no-service error.
package com.iflytek.cloud.thirdparty;

import android.content.Context;

import com.iflytek.cloud.SpeechError;

import java.util.HashMap;

public class o0 {

    public o0(Context context, HashMap<String, String> params, HashMap<String, String> sessionParams) {
    }

    public void K(m0.a listener) throws SpeechError {
        listener.completed(new SpeechError(21001, "data service is not available"));
    }

    public void M(m0.a listener, String data, byte[] params) throws SpeechError {
        listener.completed(new SpeechError(21001, "data service is not available"));
    }
}
