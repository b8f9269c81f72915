/*
 * Decides whether the device comes from a given maker by matching lowercase names against
 * Build.MANUFACTURER and Build.BRAND. Each isX method passes its names to one shared check.
 */
package com.iflytek.edu.apm.base.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the device's maker from its build's manufacturer and brand.
 */
public class RomUtils {

    private static boolean madeBy(String... names) {
        // A null field becomes empty, and Locale.ROOT keeps the lowercasing the same under any
        // device locale. A substring of either field is enough, so isHuawei is true for a brand of
        // "honor" as well.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOppo() {
        return madeBy("oppo");
    }

    public static boolean isHuawei() {
        return madeBy("huawei", "honor");
    }

    public static boolean isMeizu() {
        return madeBy("meizu");
    }

    public static boolean isIflytek() {
        return madeBy("iflytek");
    }
}
