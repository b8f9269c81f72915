// Stand-in for the maker's speech SDK's data-transfer base, under the short name the project's
// DataDownloader/DataUploader extend (com.iflytek.cloud.thirdparty.m0): context (c_3), parameters
// (a_4), the running session (e); f(action) gives the session's parameters; nested a hands session
// results to the app's listener on the main thread.
package com.iflytek.cloud.thirdparty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.o_2;

import java.util.HashMap;

public abstract class m0 {

    protected final Context c_3;
    protected final HashMap<String, String> a_4 = new HashMap<>();
    protected Object e;

    protected m0(Context context) {
        c_3 = context;
    }

    protected abstract boolean h();

    protected HashMap<String, String> f(String action) {
        HashMap<String, String> params = new HashMap<>(a_4);
        params.put("action", action);
        return params;
    }

    protected class a {
        private final o_2 listener;
        private final Handler main = new Handler(Looper.getMainLooper());

        public a(o_2 listener) {
            this.listener = listener;
        }

        void data(final byte[] data) {
            if (listener != null) {
                main.post(() -> listener.onData(data));
            }
        }

        void completed(final SpeechError error) {
            if (listener != null) {
                main.post(() -> listener.onCompleted(error));
            }
        }
    }
}
