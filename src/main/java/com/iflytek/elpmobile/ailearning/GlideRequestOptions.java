/*
 * Builds Glide request options through a chainable API typed as GlideRequestOptions rather than
 * RequestOptions. Each static with... factory starts a fresh instance and applies one setting.
 * Each get...Options method lazily builds one shared instance and keeps it in a static field. Most
 * instance methods call the inherited RequestOptions method and cast its result. A few route
 * through FrameSequenceExtension or AvifGlideExtension instead, and those take this options object
 * and return one.
 */
package com.iflytek.elpmobile.ailearning;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.iflytek.elpmobile.pocketplayer.glide.AvifGlideExtension;

import xyz.lanrivo.glide.module.FrameSequenceExtension;

public final class GlideRequestOptions
        extends RequestOptions
        implements Cloneable {

    /**
     * Six cached instances, each null until its getter first runs. Each is locked with autoClone,
     * so a chained call on it returns a modified copy and leaves the cached value untouched.
     */
    private static GlideRequestOptions fitCenterOptions;
    private static GlideRequestOptions centerInsideOptions;
    private static GlideRequestOptions dontTransformOptions;
    private static GlideRequestOptions circleCropOptions;
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions dontAnimateOptions;

    @CheckResult
    @NonNull
    public static GlideRequestOptions withPlaceholderRes(@DrawableRes int i) {
        // Each factory starts from default options, so settings from separate factories are not
        // shared; combine them by chaining or through apply.
        return new GlideRequestOptions().placeholder(i);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withDownsample(@NonNull DownsampleStrategy downsampleStrategy) {
        // Chooses how a source larger than the requested size is scaled down while decoding.
        return new GlideRequestOptions().downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withPlaceholder(@Nullable Drawable drawable) {
        return new GlideRequestOptions().placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withEncodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return new GlideRequestOptions().encodeFormat(compressFormat);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withEncodeQuality(@IntRange(from = 0L, to = 100L) int n) {
        // Quality runs from 0 to 100 and is used when Glide encodes bitmaps to the disk cache in
        // the format set by encodeFormat.
        return new GlideRequestOptions().encodeQuality(n);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withPriority(@NonNull Priority priority) {
        // Priority orders queued loads, so a higher-priority request starts before lower ones that
        // are waiting with it.
        return new GlideRequestOptions().priority(priority);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withErrorRes(@DrawableRes int i) {
        // Shown when the load fails; if no fallback is set, it is also shown for a null model.
        return new GlideRequestOptions().error(i);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withError(@Nullable Drawable drawable) {
        return new GlideRequestOptions().error(drawable);
    }

    /**
     * Unlike most factories here this is not marked NonNull; its result comes through the cast of
     * setFrameCount's return value.
     */
    @CheckResult
    public static GlideRequestOptions withCrossFade(int n) {
        return new GlideRequestOptions().crossFade(n);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getFitCenterOptions() {
        // The first call builds and locks the instance, and later calls return that same object.
        // Because it is autoCloned, getFitCenterOptions().override(100) returns a new copy and the
        // cached fit-center options stay unchanged.
        if (fitCenterOptions == null) {
            fitCenterOptions = new GlideRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    @CheckResult
    public static GlideRequestOptions withCrossFadeDuration(int n) {
        // Routes through crossFadeWithDuration, so the value reaches
        // FrameSequenceExtension.setLoopCount.
        return new GlideRequestOptions().crossFadeWithDuration(n);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withFormat(@NonNull DecodeFormat decodeFormat) {
        // Sets the bitmap config Glide prefers; PREFER_RGB_565 uses 2 bytes per pixel against 4
        // for ARGB_8888, which halves the memory of an opaque image.
        return new GlideRequestOptions().format(decodeFormat);
    }

    @CheckResult
    public static GlideRequestOptions withLoopOnce(boolean bl) {
        // Goes through the instance method setLoopOnce, which hands this object to
        // AvifGlideExtension.
        return new GlideRequestOptions().setLoopOnce(bl);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withSignature(@NonNull Key key) {
        // The key becomes part of the cache key, so changing it makes Glide miss earlier cache
        // entries for the same model.
        return new GlideRequestOptions().signature(key);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withFrame(@IntRange(from = 0L) long l) {
        // The value is the frame time, in microseconds, that Glide's video decoder targets.
        return new GlideRequestOptions().frame(l);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float f) {
        // Scales the target size, so 0.5 on a 400x300 view decodes at 200x150; values outside 0 to
        // 1 make Glide throw IllegalArgumentException.
        return new GlideRequestOptions().sizeMultiplier(f);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withSkipMemoryCache(boolean bl) {
        // True makes loads bypass the memory cache; disk caching is still governed by
        // diskCacheStrategy.
        return new GlideRequestOptions().skipMemoryCache(bl);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withTimeout(@IntRange(from = 0L) int n) {
        // Timeout in milliseconds used by Glide's HTTP loader.
        return new GlideRequestOptions().timeout(n);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withTransform(@NonNull Transformation<Bitmap> transformation) {
        // Same as withTransformation: both reach the overridden single-argument transform, so
        // FrameSequenceExtension is applied as well.
        return new GlideRequestOptions().transform(transformation);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getCenterCropOptions() {
        // Uses the same lazy, shared, autoCloned pattern as getFitCenterOptions.
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getDontTransformOptions() {
        if (dontTransformOptions == null) {
            dontTransformOptions = new GlideRequestOptions().dontTransform().autoClone();
        }
        return dontTransformOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getDontAnimateOptions() {
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new GlideRequestOptions().dontAnimate().autoClone();
        }
        return dontAnimateOptions;
    }

    @CheckResult
    public static GlideRequestOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().transform(transformation);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getCenterInsideOptions() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new GlideRequestOptions().centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    @CheckResult
    @NonNull
    public static <T> GlideRequestOptions withOption(@NonNull Option<T> option, @NonNull T t) {
        // The value is stored under the option key, so setting the same option again replaces the
        // earlier value.
        return new GlideRequestOptions().set(option, t);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getCircleCropOptions() {
        if (circleCropOptions == null) {
            circleCropOptions = new GlideRequestOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withDecodeType(@NonNull Class<?> clazz) {
        // Sets the resource class the request decodes into.
        return new GlideRequestOptions().decode(clazz);
    }

    @CheckResult
    public static GlideRequestOptions withAvifSequenceDisabled() {
        return new GlideRequestOptions().disableAvifSequenceDrawable();
    }

    @CheckResult
    public static GlideRequestOptions withOptionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().optionalTransform(transformation);
    }

    @CheckResult
    public static GlideRequestOptions withDefaultOptions() {
        // Passes the fresh instance through withGlideDefaults, which hands it to
        // FrameSequenceExtension.disableAnimation.
        return new GlideRequestOptions().withGlideDefaults();
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return new GlideRequestOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withOverrideSize(int n) {
        // One value sets both width and height, so withOverrideSize(200) asks for a 200x200
        // result.
        return new GlideRequestOptions().override(n);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions withOverrideDimensions(int n, int n2) {
        // Takes width then height in pixels; passing Glide's Target.SIZE_ORIGINAL keeps the source
        // size.
        return new GlideRequestOptions().override(n, n2);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        // Overrides like this redeclare the return type and cast the inherited result. The cast
        // holds because the base method returns this object, or a clone of the same runtime class
        // when autoClone is on.
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (GlideRequestOptions) super.encodeFormat(compressFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int n) {
        return (GlideRequestOptions) super.encodeQuality(n);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions error(@DrawableRes int i) {
        return (GlideRequestOptions) super.error(i);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y y) {
        return (GlideRequestOptions) super.set(option, y);
    }

    /**
     * The cast keeps the chain typed only if setFrameCount returns a GlideRequestOptions; any other type
     * throws ClassCastException here.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions crossFade(int n) {
        return (GlideRequestOptions) FrameSequenceExtension.setFrameCount(this, n);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions fallback(@DrawableRes int i) {
        // Shown when the model is null; without it, Glide shows the error drawable in that case.
        return (GlideRequestOptions) super.fallback(i);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    /**
     * The same cast rule applies to setLoopCount's return value.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions crossFadeWithDuration(int n) {
        return (GlideRequestOptions) FrameSequenceExtension.setLoopCount(this, n);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions setLoopOnce(boolean bl) {
        // Unlike the overrides, this method is added by this class and delegates entirely to
        // AvifGlideExtension, casting its result the same way.
        return (GlideRequestOptions) AvifGlideExtension.setLoopOnce(this, bl);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions frame(@IntRange(from = 0L) long l) {
        return (GlideRequestOptions) super.frame(l);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float f) {
        return (GlideRequestOptions) super.sizeMultiplier(f);
    }

    @Override
    @NonNull
    public GlideRequestOptions lock() {
        // Locks the options, so any later change makes Glide throw IllegalStateException;
        // autoClone is the variant that copies instead.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions skipMemoryCache(boolean bl) {
        return (GlideRequestOptions) super.skipMemoryCache(bl);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> baseRequestOptions) {
        // Merges the argument in: settings the argument has set overwrite those here, and the rest
        // are kept. For example, getCenterCropOptions().apply(withOverrideSize(100)) yields a copy
        // with center crop at 100x100.
        return (GlideRequestOptions) super.apply(baseRequestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        // The theme is used to resolve placeholder, error and fallback resource ids that refer to
        // theme attributes.
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions timeout(@IntRange(from = 0L) int n) {
        return (GlideRequestOptions) super.timeout(n);
    }

    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        // Used by the cached get...Options instances; it locks like lock, but a later change
        // clones first instead of throwing.
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * The inherited transform is applied first, and its result is then passed to frameTransform together with
     * the same transformation. Keep that order when changing this method.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) FrameSequenceExtension.transform(super.transform(transformation), transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        // Registers the transformation for a single resource class and does not pass through
        // FrameSequenceExtension.
        return (GlideRequestOptions) super.transform(clazz, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> ... transformationArray) {
        // SafeVarargs requires this override to be final; the transformations take effect in array
        // order.
        return (GlideRequestOptions) super.transform(transformationArray);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions onlyRetrieveFromCache(boolean bl) {
        // True limits the load to cached data, so when nothing is cached the request fails instead
        // of fetching the source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(bl);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalCenterCrop() {
        // Unlike centerCrop, this does not make the transformation required for the load.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @SafeVarargs
    @Deprecated
    @CheckResult
    @NonNull
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap> ... transformationArray) {
        return (GlideRequestOptions) super.transforms(transformationArray);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // Returns a copy with its lock cleared, so the copy can be changed even when this object
        // is locked.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions useAnimationPool(boolean bl) {
        return (GlideRequestOptions) super.useAnimationPool(bl);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions decode(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    /**
     * Optional transforms are skipped for resource types they cannot handle instead of failing the
     * load. The inherited result is passed to optionalFrameTransform afterwards.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) FrameSequenceExtension.optionalTransform(super.optionalTransform(transformation), transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean bl) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(bl);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions disableAvifSequenceDrawable() {
        // The cast rule described at crossFade holds here as well.
        return (GlideRequestOptions) AvifGlideExtension.disableAvifSequenceDrawable(this);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.optionalTransform(clazz, transformation);
    }

    /**
     * The same cast rule applies to disableAnimation's return value.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions withGlideDefaults() {
        return (GlideRequestOptions) FrameSequenceExtension.disableAnimation(this);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions disallowHardwareConfig() {
        // Keeps Glide from decoding into hardware bitmaps, which cannot be drawn on a software
        // canvas or have their pixels read.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions override(int n) {
        return (GlideRequestOptions) super.override(n);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Chooses which data is written to and read from the disk cache; DiskCacheStrategy.NONE
        // skips it.
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions override(int n, int n2) {
        return (GlideRequestOptions) super.override(n, n2);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions dontAnimate() {
        // Turns off Glide's transition when the loaded resource is shown.
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions dontTransform() {
        // Drops all transformations set so far, including those added by fitCenter or centerCrop.
        return (GlideRequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions placeholder(@DrawableRes int i) {
        // This is the resource id variant; the drawable is resolved when the request runs, not
        // here.
        return (GlideRequestOptions) super.placeholder(i);
    }
}
