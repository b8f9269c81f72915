package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.Locale;

/**
 * Intents that open or share a local file.
 */
public class IntentUtils {

    /**
     * The file's content uri through the app's file provider (from Android 7 on, with read access
     * granted on the intent), or its file uri before that.
     */
    public static Uri getFileUri(File file, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = Utils.getApp();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * An ACTION_VIEW intent for the file, typed by its extension; null for a path without a known
     * type.
     */
    public static Intent getFileIntent(String filePath) {
        int dot = filePath == null ? -1 : filePath.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(filePath.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (mimeType == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(new File(filePath), intent), mimeType);
        return intent;
    }
}
