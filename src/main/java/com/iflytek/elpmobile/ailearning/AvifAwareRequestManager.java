/*
 * A Glide RequestManager subclass whose builders all come out as AvifAwareRequestBuilder. The
 * override of as constructs one directly, and the other as-, load- and download methods call the
 * superclass, which builds through as, then cast the result back. setRequestOptions makes the
 * stored default options a GlideRequestOptions, wrapping any other RequestOptions it receives.
 * asAvif and asFrameSequence add builders for AvifSequenceDrawable and FrameSequence results, each
 * passed through its own extension before being returned.
 */
package com.iflytek.elpmobile.ailearning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.iflytek.elpmobile.pocketplayer.glide.AvifGlideExtension;
import com.tencent.libavif.AvifSequenceDrawable;

import java.io.File;
import java.net.URL;

import xyz.lanrivo.glide.framesequence.FrameSequence;

/**
 * 与{@link AvifAwareRequestBuilder}配合使用的{@link RequestManager}。
 * <p>
 * 在此{@link AvifAwareRequestManager}下执行的<code>as</code>、<code>load</code>、下载等指令所返回
 * 的<code>Builder</code>均为{@link AvifAwareRequestBuilder}。
 */
@SuppressWarnings("RedundantSuppression")
public class AvifAwareRequestManager extends RequestManager {

    public AvifAwareRequestManager(@NonNull Glide glide,
                                   @NonNull Lifecycle lifecycle,
                                   @NonNull RequestManagerTreeNode treeNode,
                                   @NonNull Context context) {
        // The Glide superclass constructor already calls setRequestOptions with the app's
        // defaults. The override below therefore runs during construction, before this constructor
        // returns.
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already a GlideRequestOptions are stored as they are. Passing the
        // stored value back in therefore does not wrap it a second time.
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
            return;
        }
        // Any other RequestOptions is applied onto a new GlideRequestOptions. For example, a plain
        // RequestOptions with centerCrop becomes a GlideRequestOptions that also has centerCrop.
        RequestOptions requestOptions = new GlideRequestOptions().apply(toSet);
        super.setRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public synchronized AvifAwareRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Synchronized like the superclass method. The cast holds because the superclass returns
        // this manager.
        return (AvifAwareRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public synchronized AvifAwareRequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Replaces the defaults rather than merging them. The new options still go through
        // setRequestOptions, so they end up as GlideRequestOptions.
        return (AvifAwareRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> AvifAwareRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The one place where builders are constructed. Passing this manager to the builder ties
        // its requests to this manager and its defaults.
        return new AvifAwareRequestBuilder<>(glide, this, resourceClass, context);
    }

    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    @Override
    public AvifAwareRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        // The listener applies to every request this manager starts, in addition to any listeners
        // set on a single builder.
        return (AvifAwareRequestManager) super.addDefaultRequestListener(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<Bitmap> asBitmap() {
        // Safe to cast because the superclass builds this through as(Bitmap.class), which is
        // overridden above.
        return (AvifAwareRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<Drawable> asDrawable() {
        return (AvifAwareRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload goes through asDrawable in the superclass, so every result is a
        // Drawable builder of this class.
        return (AvifAwareRequestBuilder<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (AvifAwareRequestBuilder<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<Drawable> load(@Nullable String str) {
        return (AvifAwareRequestBuilder<Drawable>) super.load(str);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (AvifAwareRequestBuilder<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<Drawable> load(@Nullable File file) {
        return (AvifAwareRequestBuilder<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (AvifAwareRequestBuilder<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    @Override
    public AvifAwareRequestBuilder<Drawable> load(@Nullable URL url) {
        return (AvifAwareRequestBuilder<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (AvifAwareRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<Drawable> load(@Nullable Object model) {
        return (AvifAwareRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<GifDrawable> asGif() {
        // Safe to cast for the same reason as asBitmap: the superclass builds it through
        // as(GifDrawable.class).
        return (AvifAwareRequestBuilder<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<File> asFile() {
        return (AvifAwareRequestBuilder<File>) super.asFile();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<File> download(@Nullable Object model) {
        // download goes through downloadOnly and then load(model), so the File builder it returns
        // also comes from as.
        return (AvifAwareRequestBuilder<File>) super.download(model);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<File> downloadOnly() {
        return (AvifAwareRequestBuilder<File>) super.downloadOnly();
    }

    @CheckResult
    @NonNull
    public AvifAwareRequestBuilder<AvifSequenceDrawable> asAvif() {
        // as creates the AvifSequenceDrawable builder first, and the extension then configures it.
        // The cast needs the extension to return a builder of this class, or it throws
        // ClassCastException.
        return (AvifAwareRequestBuilder<AvifSequenceDrawable>) AvifGlideExtension.asAvif(as(AvifSequenceDrawable.class));
    }

    @CheckResult
    @NonNull
    public AvifAwareRequestBuilder<FrameSequence> asFrameSequence() {
        // Same pattern for FrameSequence results, going through the frame-sequence extension named
        // by its full package path.
        return (AvifAwareRequestBuilder<FrameSequence>) xyz.lanrivo.glide.module.FrameSequenceExtension.asFrameSequence(as(FrameSequence.class));
    }
}
