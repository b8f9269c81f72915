/*
 * Stages a network task can be in, stored through TaskInfo.setStatus.
 */
package com.iflytek.elpmobile.pocketplayer.download;

/**
 * 网络状态
 */
public enum NetworkStatus {
    NotChange,
    Create,
    Init,
    Cancel,
    Process,
    Success,
    Fail;
}
