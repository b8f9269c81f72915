// Stand-in for Tencent TIW cache's TIWCacheManager (com.tencent.tiw.cache), which no registry serves.
// Plain stand-in: the whiteboard courseware cache is not rebuilt; the app only registers its
// listener here, and no download is started, so no callback comes.
package com.tencent.tiw.cache;

import android.content.Context;

public class TIWCacheManager {

    private static TIWCacheManager sInstance;
    private TIWCacheListener listener;

    public static synchronized TIWCacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TIWCacheManager();
        }
        return sInstance;
    }

    public void setListener(TIWCacheListener listener) {
        this.listener = listener;
    }
}
