// Stand-in for Tencent Cloud's AVIF failure tracker (com.tencent.qcloud.image.avif.track): logs
// decoder failures.
package com.tencent.qcloud.image.avif.track;

import android.util.Log;

public class AvifTrack {

    private static final AvifTrack INSTANCE = new AvifTrack();

    public static AvifTrack getInstance() {
        return INSTANCE;
    }

    public void reportPrepareError(long errorId, long length, String code, String diag) {
        Log.w("AvifTrack", "prepare failed #" + errorId + " length=" + length + " code=" + code + " " + diag);
    }
}
