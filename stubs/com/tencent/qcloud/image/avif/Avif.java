// Stand-in for Tencent Cloud's AVIF entry (com.tencent.qcloud.image.avif.Avif), which no registry
// serves: recognises AVIF data by its file-type box and decodes it through AvifDecoder.
package com.tencent.qcloud.image.avif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.libqcloudavif.AvifDecoder;
import com.tencent.libqcloudavif.AvifImage;

import java.nio.charset.StandardCharsets;

public final class Avif {

    private Avif() {
    }

    private static boolean hasBrand(byte[] bytes, String brand) {
        if (bytes == null || bytes.length < 16) {
            return false;
        }
        if (!"ftyp".equals(new String(bytes, 4, 4, StandardCharsets.US_ASCII))) {
            return false;
        }
        int boxSize = ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
        int end = Math.min(bytes.length, Math.max(16, boxSize));
        for (int i = 8; i + 4 <= end; i += 4) {
            if (brand.equals(new String(bytes, i, 4, StandardCharsets.US_ASCII))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAvif(byte[] bytes) {
        return hasBrand(bytes, "avif");
    }

    public static boolean isAvis(byte[] bytes) {
        return hasBrand(bytes, "avis");
    }

    public static AvifDecoder getAvifDecoder(byte[] bytes) {
        return new AvifDecoder(bytes);
    }

    /** Draws the image into bitmap, scaled to it; false when it does not decode. */
    public static boolean decode(AvifDecoder decoder, int targetWidth, long length, Bitmap bitmap, Object options) {
        if (decoder.nextImage() != AvifDecoder.RESULT_OK || bitmap == null) {
            return false;
        }
        Bitmap image = decoder.currentImage();
        new Canvas(bitmap).drawBitmap(image, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        return true;
    }

    /** The region of the image, reduced by sampleSize; null when it does not decode. */
    public static Bitmap decodeRegion(AvifDecoder decoder, long length, int left, int top, int width, int height,
                                      int sampleSize) {
        if (decoder.nextImage() != AvifDecoder.RESULT_OK) {
            return null;
        }
        Bitmap image = decoder.currentImage();
        int sample = Math.max(1, sampleSize);
        Bitmap out = Bitmap.createBitmap(Math.max(1, width / sample), Math.max(1, height / sample), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(image, new Rect(left, top, left + width, top + height),
                new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        return out;
    }

    /** Frame index of an image sequence (only the first image is available). */
    public static AvifImage animationDecodeFrame(AvifDecoder decoder, long length, int index) {
        if (decoder.nextImage() != AvifDecoder.RESULT_OK) {
            return null;
        }
        return new AvifImage(decoder.currentImage(), (long) decoder.getNthImageDuration(index));
    }
}
