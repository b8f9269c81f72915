/*
 * Lets a Glide bitmap Transformation apply to FrameSequence resources. transform builds a copy of
 * the sequence that passes each rendered frame through the wrapped transformation. equals,
 * hashCode and the disk-cache key all delegate to the wrapped transformation, so wrappers of equal
 * transformations compare and cache as equal.
 */
package xyz.lanrivo.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

import xyz.lanrivo.glide.decoder.FrameSequenceResource;
import xyz.lanrivo.glide.framesequence.FrameSequence;

/**
 * Applies a bitmap transformation to every frame of a sequence.
 */
public class FrameTransformation implements Transformation<FrameSequence> {

    private final Transformation<Bitmap> wrapped;

    public FrameTransformation(Transformation<Bitmap> wrapped) {
        this.wrapped = wrapped;
    }

    @NonNull
    @Override
    public Resource<FrameSequence> transform(@NonNull Context context,
            @NonNull Resource<FrameSequence> resource, int outWidth, int outHeight) {
        // The lambda runs on every frame render long after this call returns, so it keeps the
        // application context rather than the caller's.
        final Context appContext = context.getApplicationContext();
        final BitmapPool pool = Glide.get(context).getBitmapPool();
        // Each frame is wrapped as a BitmapResource over the pool. When the wrapped transformation
        // returns a new bitmap, FrameSequence recycles the one shown before it at the next render.
        FrameSequence transformed = resource.get().transformed(frame ->
                wrapped.transform(appContext, new BitmapResource(frame, pool), outWidth, outHeight).get());
        return new FrameSequenceResource(transformed);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FrameTransformation && wrapped.equals(((FrameTransformation) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }
}
