/*
 * Two board kinds with no codes of their own; only name and ordinal identify them.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 排行榜类型
 */

public enum PkBoardType {
    PK_SCORE,
    PK_TASK
}
