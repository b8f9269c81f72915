/*
 * Scales an oversized bitmap down in one step through ImageUtils and keeps its aspect ratio.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.stagephoto;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

/**
 * 把拍照或相册得到的图变成处理用的工作图：长边不超过 2560，与拍照、相册解码的上限一致。
 */
final class BitmapDecoder {

    private static final int MAX_EDGE = 2560;

    private BitmapDecoder() {
    }

    /**
     * 已在上限内时返回 source 本身，否则返回等比缩小的新图（source 不回收）；source 为空或已回收时返回 null。
     */
    static Bitmap createWorkBitmap(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int longEdge = Math.max(width, height);
        if (longEdge <= MAX_EDGE) {
            return source;
        }
        // The long edge lands on exactly 2560 and the short edge is rounded, so 5120x3000 gives a
        // ratio of 0.5 and a size of 2560x1500. Math.max keeps a very thin image from rounding to
        // a 0-pixel edge.
        float ratio = (float) MAX_EDGE / longEdge;
        return ImageUtils.scale(source, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)));
    }
}
