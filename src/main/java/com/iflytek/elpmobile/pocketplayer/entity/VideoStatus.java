/*
 * Video availability with its integer code: AVAILABLE 1, UNAVAILABLE 0.
 */
package com.iflytek.elpmobile.pocketplayer.entity;

public enum VideoStatus {
    AVAILABLE(1), // 可用
    UNAVAILABLE(0); // 不可用

    public int type;

    VideoStatus(int type) {
        this.type = type;
    }
}
