// Stand-in for Tencent Cloud's AVIF frame (com.tencent.libqcloudavif.AvifImage): one decoded frame.
package com.tencent.libqcloudavif;

import android.graphics.Bitmap;

public class AvifImage {

    private final Bitmap bitmap;
    private final long durationMs;

    public AvifImage(Bitmap bitmap, long durationMs) {
        this.bitmap = bitmap;
        this.durationMs = durationMs;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
