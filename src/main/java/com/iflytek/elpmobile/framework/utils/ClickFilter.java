package com.iflytek.elpmobile.framework.utils;

/**
 * 点击过滤工具
 */
public class ClickFilter {

    // 点击300ms内不能连续请求
    private static final int THROTTLE_MS = 300;

    //保存时间
    private static long lastTime = 0;

    //保存键值
    private static int lastKey = -1;

    /**
     * 连续与否，返回boolean值
     * @return 是否为连续点击
     */
    public static boolean isRapidTimeClick() {
        long curTime = System.currentTimeMillis();

        // 检测是否在阈值内
        if (curTime - lastTime <= THROTTLE_MS
                // 当前时间不早于上次点击时间
                && curTime >= lastTime) {
            // 连续请求
            return true;
        }
        // 设置上次请求时间
        lastTime = curTime;

        return false;
    }


    /**
     * 默认检测
     * @return 是否为连续点击
     */
    public static boolean isRapidDefaultClick() {
        return isRapidKeyClickWithin(-1, THROTTLE_MS);
    }

    /**
     * Whether this click comes within {@code withinMs} of the last one.
     */
    public static boolean isFastClick(int withinMs) {
        return isRapidKeyClickWithin(-1, withinMs);
    }

    public static boolean isRapidKeyClick(int key) {
        return isRapidKeyClickWithin(key, THROTTLE_MS);
    }

    public static boolean isRapidKeyClickWithin(int key, long withinMs) {
        long curTime = System.currentTimeMillis();

        // 同一键值且在阈值内
        if (lastKey == key
                // 已记录过点击时间
                && lastTime > 0
                // 判断是否超过规定值
                && curTime - lastTime < withinMs) {
            // 连续请求
            return true;
        }
        // 设置上次请求时间
        lastTime = curTime;

        // 设置为键值
        lastKey = key;
        return false;
    }

}
