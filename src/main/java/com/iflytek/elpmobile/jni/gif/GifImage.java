package com.iflytek.elpmobile.jni.gif;

import android.graphics.Bitmap;

/**
 * One decoded GIF frame and how long it stays on screen.
 */
public class GifImage {
    public final Bitmap bitmap;
    public final int delayMs;

    public GifImage(Bitmap bitmap, int delayMs) {
        this.bitmap = bitmap;
        this.delayMs = delayMs;
    }
}
