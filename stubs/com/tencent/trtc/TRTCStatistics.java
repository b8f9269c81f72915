// Stand-in for LiteAV TRTC's TRTCStatistics (com.tencent.trtc): call statistics.
package com.tencent.trtc;

public class TRTCStatistics {

    public int appCpu;
    public int systemCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
}
