// Stand-in for LiteAV's TXLiveBase (com.tencent.rtmp): the network time the app syncs classes to.
// There is no time server here, so it is this device's clock (ms).
package com.tencent.rtmp;

public class TXLiveBase {

    public static long getNetworkTimestamp() {
        return System.currentTimeMillis();
    }
}
