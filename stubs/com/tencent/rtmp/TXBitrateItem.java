// Stand-in for LiteAV's TXBitrateItem (com.tencent.rtmp): one bitrate of a multi-bitrate stream.
package com.tencent.rtmp;

public class TXBitrateItem {

    public int index;
    public int width;
    public int height;
    public int bitrate;
}
