// Stand-in for Tencent Cloud's Fresco frame of an AVIF image sequence
// (com.tencent.qcloud.image.avif.fresco.AvisFrame), missing beside the project's AvisImage: renders
// the decoded frame scaled into Fresco's bitmap.
package com.tencent.qcloud.image.avif.fresco;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.tencent.libqcloudavif.AvifImage;

public class AvisFrame implements AnimatedImageFrame {

    private AvifImage image;

    public AvisFrame(AvifImage image) {
        this.image = image;
    }

    @Override
    public void dispose() {
        image = null;
    }

    @Override
    public void renderFrame(int width, int height, Bitmap bitmap) {
        if (image != null && image.getBitmap() != null) {
            new Canvas(bitmap).drawBitmap(image.getBitmap(), null, new Rect(0, 0, width, height), null);
        }
    }

    @Override
    public int getDurationMs() {
        return image != null ? (int) image.getDurationMs() : 0;
    }

    @Override
    public int getWidth() {
        return image != null && image.getBitmap() != null ? image.getBitmap().getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return image != null && image.getBitmap() != null ? image.getBitmap().getHeight() : 0;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
