// Stand-in for LiteAV's TXVodPreloadManager (com.tencent.rtmp.downloader). Plain stand-in: the
// player here streams directly and keeps no preload cache, so a preload task is only numbered; it
// never downloads and reports nothing.
package com.tencent.rtmp.downloader;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class TXVodPreloadManager {

    private static TXVodPreloadManager sInstance;
    private final AtomicInteger nextTask = new AtomicInteger();

    public static synchronized TXVodPreloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TXVodPreloadManager();
        }
        return sInstance;
    }

    public int startPreload(String url, float preloadSizeMB, long preferredResolution, ITXVodPreloadListener listener) {
        return nextTask.incrementAndGet();
    }

    public void stopPreload(int taskID) {
    }
}
