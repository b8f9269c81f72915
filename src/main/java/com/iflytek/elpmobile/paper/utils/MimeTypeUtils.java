package com.iflytek.elpmobile.paper.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * File extension and MIME type of a path or URL, for sharing and opening downloaded files.
 */
public class MimeTypeUtils {

    private static final String DEFAULT_MIME_TYPE = "*/*";

    /** The extension after the last dot of the path (query and fragment left out), lower case; "" if none. */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    /** The MIME type for the path's extension, or DEFAULT_MIME_TYPE when it is unknown. */
    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path));
        return TextUtils.isEmpty(type) ? DEFAULT_MIME_TYPE : type;
    }
}
