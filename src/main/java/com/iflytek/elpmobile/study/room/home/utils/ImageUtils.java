/*
 * Sets local drawable resources on views. Bitmap resources are decoded here at RGB_565, and when
 * decoding yields nothing the framework's resource setters take over. Every display and background
 * alias routes to setImageResource or setBackgroundResource, while loadBackground goes straight to
 * the framework without decoding.
 */
package com.iflytek.elpmobile.study.room.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片工具；本地图片资源的加载：解码为 RGB_565 以省内存，再设为图片或背景。
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Sets the drawable as the view's background; a null view is skipped.
     */
    public static void loadBackground(View view, int resId) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(resId);
    }

    /** 以 RGB_565 解码资源图片；资源不是位图时返回 null。 */
    public static Bitmap loadBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of ARGB_8888's four and drops alpha. A
        // 100×100 image takes 20,000 bytes instead of 40,000, but transparent areas do not stay
        // transparent.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view == null) {
            return;
        }
        Bitmap bitmap = loadBitmap(view.getContext(), resId);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            // When decoding returns null, as it does for a vector or XML drawable, the framework
            // setter handles the resource instead, since it can inflate those.
            view.setImageResource(resId);
        }
    }

    public static void setBackgroundResource(View view, int resId) {
        if (view == null) {
            return;
        }
        Bitmap bitmap = loadBitmap(view.getContext(), resId);
        if (bitmap != null) {
            // Wrapping the bitmap in a BitmapDrawable with the view's resources gives the drawable
            // the display's density for scaling.
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        } else {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * The context argument is unused; decoding uses the view's own context.
     */
    public static void displayImage(Context context, ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void loadImage(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void showDrawable(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setBackground(View view, int resId) {
        setBackgroundResource(view, resId);
    }

    public static void setBackgroundRes(View view, int resId) {
        setBackgroundResource(view, resId);
    }

    public static void setBackgroundImage(View view, int resId) {
        setBackgroundResource(view, resId);
    }
}
