/*
 * Decodes a drawable resource into a Bitmap and returns null instead of throwing when decoding
 * fails.
 */
package com.iflytek.app.zxcorelib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {
    public static Bitmap decodeResourceSafely(Resources res, int id, BitmapFactory.Options opts) {
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeResource(res, id, opts);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error er) {
            //BitmapFactory 解析图片出错，忽略;
        }
        // Errors such as OutOfMemoryError are swallowed silently and Exceptions are printed. Both
        // leave the result null.
        return result;
    }
}
