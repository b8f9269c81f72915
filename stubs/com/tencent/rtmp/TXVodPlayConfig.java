// Stand-in for LiteAV's TXVodPlayConfig (com.tencent.rtmp): network and buffer settings of the VOD
// player (android.media.MediaPlayer manages its own).
package com.tencent.rtmp;

public class TXVodPlayConfig {

    /**
     * Only progressInterval is read, by TXVodPlayer's progress timer; LiteAV applies the other
     * settings to its connections and buffers.
     */
    int connectRetryCount = 3;
    int connectRetryInterval = 3;
    int timeout = 10;
    float maxBufferSize;
    float maxPreloadSize;
    boolean smoothSwitchBitrate;
    int progressInterval = 1000;

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        connectRetryInterval = interval;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setMaxBufferSize(float size) {
        maxBufferSize = size;
    }

    public void setMaxPreloadSize(float size) {
        maxPreloadSize = size;
    }

    public void setSmoothSwitchBitrate(boolean enable) {
        smoothSwitchBitrate = enable;
    }

    public void setProgressInterval(int interval) {
        progressInterval = interval;
    }
}
