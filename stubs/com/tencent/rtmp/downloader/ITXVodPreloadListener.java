// Stand-in for LiteAV's ITXVodPreloadListener (com.tencent.rtmp.downloader).
package com.tencent.rtmp.downloader;

public interface ITXVodPreloadListener {

    void onComplete(int taskID, String url);

    void onError(int taskID, String url, int code, String msg);
}
