/*
 * Wraps Glide's static entry points: getting the Glide singleton and its photo cache directory,
 * replacing or tearing down the singleton in tests, and getting a request manager bound to an
 * activity, fragment, view or context. Each with... method casts Glide's RequestManager to
 * AvifAwareRequestManager. Glide must therefore be set up to create that subclass, or the cast
 * throws ClassCastException.
 */
package com.iflytek.elpmobile.ailearning;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {
    private GlideHelper() {}

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // Yields null when Glide finds no cache directory for the context, so callers must check
        // before writing files.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDirByName(@NonNull Context context, @NonNull String string) {
        // The string names a subdirectory inside that cache directory, and the same null case
        // applies.
        return Glide.getPhotoCacheDir(context, string);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void init(@NonNull Context context, @NonNull GlideBuilder glideBuilder) {
        Glide.init(context, glideBuilder);
    }

    @VisibleForTesting
    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void initWithGlide(Glide glide) {
        Glide.init(glide);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        // Clears the singleton so the next getGlide or with... call builds a fresh one; pair each
        // test init with this.
        Glide.tearDown();
    }

    @NonNull
    public static AvifAwareRequestManager withActivity(@NonNull Activity activity) {
        return (AvifAwareRequestManager) Glide.with(activity);
    }

    @Deprecated
    @NonNull
    public static AvifAwareRequestManager withFragment(@NonNull Fragment fragment) {
        return (AvifAwareRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static AvifAwareRequestManager withContext(@NonNull Context context) {
        // If the context does not lead to an activity, requests are bound to the application
        // lifetime and are not cancelled when a screen closes.
        return (AvifAwareRequestManager) Glide.with(context);
    }

    @NonNull
    public static AvifAwareRequestManager withView(@NonNull View view) {
        return (AvifAwareRequestManager) Glide.with(view);
    }

    @NonNull
    public static AvifAwareRequestManager withSupportFragment(@NonNull androidx.fragment.app.Fragment f) {
        return (AvifAwareRequestManager) Glide.with(f);
    }

    @NonNull
    public static AvifAwareRequestManager withFragmentActivity(@NonNull FragmentActivity activity) {
        return (AvifAwareRequestManager) Glide.with(activity);
    }
}
