// Stand-in for Tencent Cloud's native AVIF decoder (com.tencent.libqcloudavif.AvifDecoder), which no
// registry serves. Working replacement for still images: the platform decoder (BitmapFactory, which
// reads AVIF from Android 12 on) decodes the bytes; an image sequence gives its first image only.
// nextImage() answers 0 when the image decodes, 1 otherwise.
package com.tencent.libqcloudavif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class AvifDecoder {

    public static final int RESULT_OK = 0;
    public static final int RESULT_DECODE_FAILED = 1;

    private byte[] data;
    private final int width;
    private final int height;
    private Bitmap current;
    private String diag = "";

    public AvifDecoder(byte[] data) {
        this.data = data;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (data != null) {
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        }
        width = Math.max(0, bounds.outWidth);
        height = Math.max(0, bounds.outHeight);
        if (width == 0 || height == 0) {
            diag = "the platform decoder cannot read this image";
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImageCount() {
        return 1;
    }

    public double getImageDuration() {
        return 0;
    }

    public double getNthImageDuration(int n) {
        return 0;
    }

    public int nextImage() {
        if (data == null) {
            diag = "decoder destroyed";
            return RESULT_DECODE_FAILED;
        }
        if (current == null) {
            current = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        if (current == null) {
            diag = "the platform decoder cannot read this image";
            return RESULT_DECODE_FAILED;
        }
        return RESULT_OK;
    }

    /** The image nextImage() decoded (null before). */
    public Bitmap currentImage() {
        return current;
    }

    public void reset() {
        current = null;
    }

    public void destroy() {
        data = null;
        current = null;
    }

    public String getDiag() {
        return diag;
    }
}
