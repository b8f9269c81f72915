/*
 * Rejects taps that come too soon after the last accepted tap, using one static time and key
 * shared by all methods; isFastClick reads and sets the time but ignores the key.
 */
package com.iflytek.elpmobile.study.room.home.utils;

/**
 * 防快速重复点击工具：
 * - 默认使用全局 300ms 的防抖（任意按钮共用）
 * - 支持按 key 区分：与上次点击的 key 相同且在间隔内才算重复点击
 */
public class ClickDebouncer {
    private static final int DEBOUNCE_INTERVAL_MS = 300;

    private static long lastClickTime = 0L;
    private static int lastKey = -1;

    /**
     * 全局间隔（默认 300ms）内是否为快速重复点击。
     * 注意：非重复点击时会刷新 lastClickTime。
     */
    public static boolean isFastClick() {
        long current = System.currentTimeMillis();
        long delta = current - lastClickTime;
        // The second test treats a clock that moved backwards as a new click; the 300 ms bound is
        // inclusive here but exclusive in checkFastClick.
        if (delta <= DEBOUNCE_INTERVAL_MS && current >= lastClickTime) {
            return true;
        }
        lastClickTime = current;
        return false;
    }

    /**
     * 全局间隔为 300ms
     */
    public static boolean isFastClickAnyKey() {
        return checkFastClick(-1, DEBOUNCE_INTERVAL_MS);
    }

    /**
     * 对指定按钮 key 使用默认间隔（300ms）
     */
    public static boolean isFastClickForKey(int key) {
        return checkFastClick(key, DEBOUNCE_INTERVAL_MS);
    }

    /**
     * 对指定按钮 key 使用自定义间隔
     */
    public static boolean checkFastClick(int key, long intervalMs) {
        long now = System.currentTimeMillis();
        long last = lastClickTime;
        // With key 5 accepted at 1000 ms, key 5 at 1200 ms returns true and leaves the time alone,
        // while key 7 at 1200 ms is accepted and becomes the last key; last > 0 lets the first
        // call through.
        if (lastKey == key && last > 0L && (now - last) < intervalMs) {
            return true;
        }
        lastClickTime = now;
        lastKey = key;
        return false;
    }
}
