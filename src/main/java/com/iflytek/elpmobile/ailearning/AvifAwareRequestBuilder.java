/*
 * A Glide RequestBuilder subclass that keeps a fluent chain typed as this class, so calls added
 * here, such as setLoopOnce, can still follow calls such as load(...).centerCrop(). Every override
 * calls the superclass method and casts the returned builder back to this class. The added methods
 * hand this builder to AvifGlideExtension or FrameSequenceExtension and cast the returned builder
 * back in the same way. The two single-Transformation overrides also run the frame-sequence step
 * after the bitmap step. Instances come from AvifAwareRequestManager.as or from the copy
 * constructor that getDownloadOnlyRequest uses.
 */
package com.iflytek.elpmobile.ailearning;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.iflytek.elpmobile.pocketplayer.glide.AvifGlideExtension;

import java.io.File;
import java.net.URL;

import xyz.lanrivo.glide.module.FrameSequenceExtension;

/**
 * 配合{@link AvifAwareRequestManager}的{@link RequestBuilder}。
 */
@SuppressWarnings({"RedundantSuppression"})
public class AvifAwareRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    // Package-private, so code outside this package gets new builders from
    // AvifAwareRequestManager.as rather than constructing them directly.
    AvifAwareRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @SuppressWarnings("unchecked")
    AvifAwareRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        // Copy constructor that takes over the settings of other under a new transcode class.
        // getDownloadOnlyRequest uses it to turn this builder into a File builder.
        super(transcodeClass, other);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // Each cast in this class assumes the superclass returns this same builder or a copy of it
        // with the same runtime class. A superclass result of any other class would throw
        // ClassCastException at the cast.
        return (AvifAwareRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    // Java allows @SafeVarargs on an instance method only if it is final or private, so this
    // override is final and subclasses cannot replace it.
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final AvifAwareRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces any listeners set earlier in the chain, whereas addListener appends to them.
        // Calling listener after addListener therefore drops the added one.
        return (AvifAwareRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Whatever the model type, the builder returned still carries every option set before this
        // call.
        return (AvifAwareRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> load(@Nullable String str) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.load(str);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> load(@Nullable URL url) {
        // Also deprecated in the superclass. It is kept so that chains passing a URL model still
        // get this class back.
        return (AvifAwareRequestBuilder<TranscodeType>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        // A byte array model is passed straight to the superclass. Only the returned builder is
        // cast.
        return (AvifAwareRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Catch-all overload. Overload choice is made at compile time, so a String held in an
        // Object variable lands here and not in load(String).
        return (AvifAwareRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Appends to the listeners already set. A null listener is passed on to the superclass as
        // is.
        return (AvifAwareRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // The error builder may be any RequestBuilder, including one not of this class. Only the
        // outer builder that is returned gets cast.
        return (AvifAwareRequestBuilder<TranscodeType>) super.error(errorBuilder);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        // Passes the flag straight to the superclass. It only changes which executor pool that
        // class picks for the load.
        return (AvifAwareRequestBuilder<TranscodeType>) super.useAnimationPool(useAnimationPool);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    @Override
    protected AvifAwareRequestBuilder<File> getDownloadOnlyRequest() {
        // The copy keeps this builder's settings with File as the transcode class. Because apply
        // is overridden below, the result of apply(DOWNLOAD_ONLY_OPTIONS) is still this class. The
        // superclass version builds a plain RequestBuilder, so without this override download-only
        // requests made from this builder would lose the subclass type.
        return new AvifAwareRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    public AvifAwareRequestBuilder<TranscodeType> disableAvifSequenceDrawable() {
        // The extension decides what disabling means. The cast holds only if the extension returns
        // a builder of this class.
        return (AvifAwareRequestBuilder<TranscodeType>) AvifGlideExtension.disableAvifSequenceDrawable(this);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    public AvifAwareRequestBuilder<TranscodeType> setLoopOnce(boolean loopOnce) {
        // loopOnce is forwarded unchanged to AvifGlideExtension, and the result is cast back as in
        // disableAvifSequenceDrawable.
        return (AvifAwareRequestBuilder<TranscodeType>) AvifGlideExtension.setLoopOnce(this, loopOnce);
    }

    // The result of setFrameCount is cast back to this class, and a builder of any other class fails here
    // with ClassCastException. The int is passed on without any range check.
    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    public AvifAwareRequestBuilder<TranscodeType> applyModuleIntOption(int integer) {
        return (AvifAwareRequestBuilder<TranscodeType>) FrameSequenceExtension.setFrameCount(this, integer);
    }

    // Same cast rule as applyModuleIntOption, but through setLoopCount.
    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    public AvifAwareRequestBuilder<TranscodeType> applyModuleIntOptionAlt(int integer) {
        // integer reaches setLoopCount with no check, so any handling of zero or negative counts
        // is left to that method.
        return (AvifAwareRequestBuilder<TranscodeType>) FrameSequenceExtension.setLoopCount(this, integer);
    }

    // Same cast rule as applyModuleIntOption, but through disableAnimation, which takes no value.
    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    public AvifAwareRequestBuilder<TranscodeType> applyModuleDefault() {
        // Takes no argument, so it only switches the frame-sequence extension's animation off on
        // this chain.
        return (AvifAwareRequestBuilder<TranscodeType>) FrameSequenceExtension.disableAnimation(this);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Merges the options of any BaseRequestOptions into this builder. getDownloadOnlyRequest
        // relies on this override to return this class rather than the superclass type.
        return (AvifAwareRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Glide rejects values outside 0 to 1 with IllegalArgumentException. For example, 0.5
        // loads at half the target's width and height.
        return (AvifAwareRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> fallback(@DrawableRes int resourceId) {
        // A resource id for the image shown when the model is null. The Drawable overload below
        // does the same with a ready-made drawable.
        return (AvifAwareRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Builds the thumbnail from this same request at a fraction of the target size. For
        // example, 0.25 gives a quarter of each dimension.
        return (AvifAwareRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AvifAwareRequestBuilder<TranscodeType> clone() {
        // super.clone ends in Object.clone, which keeps the runtime class, so the copy is again
        // this class and the cast holds.
        return (AvifAwareRequestBuilder<TranscodeType>) super.clone();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public <Y> AvifAwareRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        // The value's type Y must match the Option's type parameter. This is checked at compile
        // time only.
        return (AvifAwareRequestBuilder<TranscodeType>) super.set(option, y);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> dontTransform() {
        return (AvifAwareRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> dontAnimate() {
        return (AvifAwareRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the load size in pixels instead of taking it from the target's measured size.
        return (AvifAwareRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> override(int size) {
        // Shorthand for a square size, the same as override(size, size).
        return (AvifAwareRequestBuilder<TranscodeType>) super.override(size);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        // The request priority is stored on this builder and passed on with the request.
        return (AvifAwareRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // true keeps this request out of the memory cache. The disk cache is controlled separately
        // by diskCacheStrategy.
        return (AvifAwareRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
        // The value is in milliseconds, and the annotation allows zero or more.
        return (AvifAwareRequestBuilder<TranscodeType>) super.timeout(timeout);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (AvifAwareRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.format(format);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // Must be 0 to 100 per the annotation. It takes effect together with encodeFormat when
        // bitmaps are encoded to the disk cache.
        return (AvifAwareRequestBuilder<TranscodeType>) super.encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long timePointUs) {
        // A time point in microseconds, zero or more, used to choose the frame taken from a video
        // source.
        return (AvifAwareRequestBuilder<TranscodeType>) super.frame(timePointUs);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        // Picks how a decoded image is scaled to the requested size. It is stored on the builder
        // and does not call either extension.
        return (AvifAwareRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> centerInside() {
        return (AvifAwareRequestBuilder<TranscodeType>) super.centerInside();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> centerCrop() {
        return (AvifAwareRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> fitCenter() {
        return (AvifAwareRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AvifAwareRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AvifAwareRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AvifAwareRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AvifAwareRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> circleCrop() {
        // Like centerCrop and the other preset crops above, this goes straight to the superclass.
        return (AvifAwareRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Deprecated
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Deprecated in the superclass. This override itself makes no call to
        // FrameSequenceExtension.
        return (AvifAwareRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    // Only this single-transformation form passes its result through frameTransform, with the same
    // transformation again, after super.transform has run. The varargs and class-keyed forms reach
    // the superclass alone, so moving a call from one form to another changes what gets applied.
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // The order is fixed: the superclass registers the bitmap transformation first, and the
        // extension then receives that returned builder together with the same transformation.
        return (AvifAwareRequestBuilder<TranscodeType>) FrameSequenceExtension.transform(super.transform(transformation), transformation);
    }

    // Unlike transform(Transformation), this does not go through frameTransform.
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        return (AvifAwareRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    // Only this single-transformation form passes its result through optionalFrameTransform, after
    // super.optionalTransform has run. The class-keyed form does not.
    @CheckResult
    @NonNull
    @Override
    public AvifAwareRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (AvifAwareRequestBuilder<TranscodeType>) FrameSequenceExtension.optionalTransform(super.optionalTransform(transformation), transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AvifAwareRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // resourceClass selects the decoded resource type the transformation is keyed to, for
        // example Bitmap.class. Being optional, it does not make the load fail for resource types
        // that have no matching transformation.
        return (AvifAwareRequestBuilder<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AvifAwareRequestBuilder<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // This is the required form: Glide fails the load if the decoded resource type has no
        // transformation registered.
        return (AvifAwareRequestBuilder<TranscodeType>) super.transform(resourceClass, transformation);
    }

}
