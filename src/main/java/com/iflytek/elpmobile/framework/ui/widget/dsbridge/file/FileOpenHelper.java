/*
 * Hands a local file to an installed app that can view it. The path becomes a content URI from the
 * app's FileProvider, and the MIME type comes from the file's extension. A view intent carries
 * both and grants read permission; if no app takes it, a toast is shown instead.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.iflytek.app.zxuilib.widget.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in an app that can show it, chosen by the file's type.
 */
public class FileOpenHelper {

    public static void openFile(Context context, String filePath) {
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        String name = file.getName();
        // Takes the text after the last dot in lower case, so "Scan.PDF" gives "pdf". Locale.ROOT
        // keeps the case mapping independent of the device language, and a name without a dot
        // yields "".
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        // NEW_TASK is needed when context is not an Activity; the read grant lets the receiving
        // app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "没有可以打开该文件的应用", 2000);
        }
    }
}
