/*
 * Result reasons for a network task, stored through TaskInfo.setReason next to its NetworkStatus.
 */
package com.iflytek.elpmobile.pocketplayer.download;

/**
 * 网络状态异常原因
 */
public enum NetworkStatusReason {
    NotChange,
    OK,
    Timeout,
    IOError,
    URLError,
    ConnectionError,
    NetError,
    LocalFileRangeError,
    ServerRangeError,
    UserExit,
    AccountException;
}
