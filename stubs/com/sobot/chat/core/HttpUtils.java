// Stand-in for the Sobot SDK's HttpUtils (com.sobot.chat.core): downloads a file with OkHttp on a
// worker thread and reports progress and the result on the main thread.
package com.sobot.chat.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    private static HttpUtils sInstance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized HttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtils();
        }
        return sInstance;
    }

    public interface FileCallBack {
        void onResponse(File file);

        void onError(Exception e, String errorCode, int what);

        void inProgress(int progress);
    }

    public void download(String url, final File file, Map<String, String> params, final FileCallBack callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(url).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> callback.onError(e, "bad url", 0));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(e, "download failed", 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        final int code = response.code();
                        main.post(() -> callback.onError(new IOException("HTTP " + code), String.valueOf(code), code));
                        return;
                    }
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                final int percent = (int) (done * 100 / total);
                                if (percent != last) {
                                    last = percent;
                                    main.post(() -> callback.inProgress(percent));
                                }
                            }
                        }
                    }
                    main.post(() -> callback.onResponse(file));
                } catch (IOException e) {
                    file.delete();
                    main.post(() -> callback.onError(e, "download failed", 0));
                }
            }
        });
    }

    /** Cancels the requests made with this tag. */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
