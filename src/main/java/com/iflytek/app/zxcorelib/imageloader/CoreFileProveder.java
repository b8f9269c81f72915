/*
 * Chooses between two Uri forms for a File by the running API level.
 */
package com.iflytek.app.zxcorelib.imageloader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件 Uri：Android 7.0 起经应用的 FileProvider（authority 为 包名 + ".provider"）
 */
public class CoreFileProveder {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The app must declare a FileProvider with this authority and a path covering the
            // file, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        }
        // Before N a raw file Uri is returned; from N on, sharing such a Uri outside the app
        // raises FileUriExposedException.
        return Uri.fromFile(file);
    }
}
