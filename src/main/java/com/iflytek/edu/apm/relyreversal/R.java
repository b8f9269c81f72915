package com.iflytek.edu.apm.relyreversal;

/**
 * 类描述  占位资源ID 无实际作用
 */
public final class R {
    private R() {
    }
}
