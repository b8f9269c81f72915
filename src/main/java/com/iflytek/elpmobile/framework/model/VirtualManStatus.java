package com.iflytek.elpmobile.framework.model;

/**
 * Enums are serialized by constant name, so renaming a constant breaks stored values.
 */
public enum VirtualManStatus {
    DIAL,//拨号中

    AI_SPEAKING,//ai说话

    RECORDING //正在录音
}
