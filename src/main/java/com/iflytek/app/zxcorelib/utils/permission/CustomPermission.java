/*
 * Lists permission categories, each pairing a short key with a Chinese display label; keys are
 * lowercase except PERMISS_SENSORS, whose key is "SENSORS".
 */
package com.iflytek.app.zxcorelib.utils.permission;

import java.io.Serializable;

public enum CustomPermission implements Serializable {

    /**
     * 相机
     */
    PERMISS_CAMERA("camera", "相机"),

    /**
     * 存储
     */
    PERMISS_STORAGE("storage", "存储"),

    /**
     * 读取录音\音频
     */
    PERMISS_RECORD("record", "麦克风"),

    /**
     * 设备信息
     */
    PERMISS_PHONE_STATE("phone_state", "设备信息"),

    /**
     * 悬浮窗
     */
    PERMISS_SYSTEM_ALERT_WINDOW("system_alert_window", "悬浮窗"),

    /**
     * 安装未知应用
     */
    PERMISS_INSTALL_PACKAGES("install_packages", "安装未知应用"),

    /**
     * 位置信息
     */
    PERMISS_LOCATION("location", "位置"),

    /**
     * 短信
     */
    PERMISS_SMS("sms", "短信"),

    /**
     * 传感器
     */
    PERMISS_SENSORS("SENSORS", "传感器"),

    /**
     * 日历
     */
    PERMISS_CALENDAR("calendar", "日历"),

    /**
     * 蓝牙
     */
    PERMISS_BLUETOOTH("bluetooth", "蓝牙"),

    /**
     * 勿扰模式
     */
    ACCESS_NOTIFICATION_POLICY("access_notification_policy", "勿扰模式");

    private String value;
    private String key;

    /**
     * Arguments arrive as (key, label), the reverse of the field order; e.g. PERMISS_RECORD gets
     * key "record" and label 麦克风.
     */
    CustomPermission(String key, String value) {
        this.value = value;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Replaces the label on the one shared constant, so every later getValue call anywhere in the
     * process sees the new text.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
