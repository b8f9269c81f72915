/*
 * Captures the Context that Android gives this content provider when it creates it and exposes it
 * statically, so code without its own Context can reach it. Providers are created during app
 * start, before Application.onCreate. Every data operation does nothing and returns null or 0, so
 * the provider serves no data.
 */
package com.tencent.qcloud.image.decoder;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseInitProvider extends ContentProvider {

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * Throws instead of returning null when called before onCreate has run, so early use fails at
     * the call site.
     */
    public static Context getInitContext() {
        if (mContext != null) {
            return mContext;
        }
        throw new IllegalStateException("context == null");
    }
    @Override
    public boolean onCreate() {
        // The context is held in a static field, which is why the static-field lint warning is
        // suppressed.
        mContext = getContext();
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
