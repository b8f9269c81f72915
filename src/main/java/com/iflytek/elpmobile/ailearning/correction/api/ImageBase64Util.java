/*
 * Converts between Bitmaps and single-line Base64 strings, encoding the image as JPEG at quality
 * 100.
 */
package com.iflytek.elpmobile.ailearning.correction.api;

import android.graphics.Bitmap;
import android.util.Base64;

import com.blankj.utilcode.util.ImageUtils;

/**
 * Base64 图片工具类
 */
public class ImageBase64Util {

    public static String encodeBitmap(Bitmap bitmap) {
        byte[] bytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 100);
        // Returns an empty string rather than null when compression yields no bytes.
        if (null == bytes) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static Bitmap decodeBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        return ImageUtils.getBitmap(bytes, 0);
    }
}
