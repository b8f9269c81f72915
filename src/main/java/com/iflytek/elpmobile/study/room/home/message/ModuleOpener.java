/*
 * Opens a page or a module for a Context, from a non-null parameter string.
 */
package com.iflytek.elpmobile.study.room.home.message;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ModuleOpener {
    void openPage(@NonNull Context context, @NonNull String params);

    void openModule(@NonNull Context context, @NonNull String params);
}
