package com.iflytek.elpmobile.framework.utils.network.model;

/**
 * Why a network task is in its state. NotChange, passed to an update, keeps the reason it has.
 */
public enum NetworkStatusReason {
    OK, URLError, NetError, IOError, NotChange
}
