package com.iflytek.elpmobile.framework.utils.network.model;

/**
 * The state of a network task. NotChange, passed to an update, keeps the state it has.
 */
public enum NetworkStatus {
    Init, Create, Process, Success, Fail, Cancel, NotChange
}
