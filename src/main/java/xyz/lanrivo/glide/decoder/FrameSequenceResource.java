/*
 * Wraps a FrameSequence so Glide can count its bytes for caching and release it. The size covers
 * the frame bitmap plus any separate transformed bitmap.
 */
package xyz.lanrivo.glide.decoder;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.drawable.DrawableResource;

import xyz.lanrivo.glide.framesequence.FrameSequence;

/**
 * Glide's handle on a decoded sequence: recycling stops it and frees its bitmaps.
 */
public class FrameSequenceResource extends DrawableResource<FrameSequence> {

    public FrameSequenceResource(FrameSequence drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<FrameSequence> getResourceClass() {
        return FrameSequence.class;
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @Override
    public void recycle() {
        // Once destroyed, draw paints nothing, so a sequence still on screen goes blank.
        drawable.destroy();
    }
}
