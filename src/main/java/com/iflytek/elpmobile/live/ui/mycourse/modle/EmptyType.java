/*
 * Two-valued enum telling an EMPTY state apart from an ERROR state.
 */
package com.iflytek.elpmobile.live.ui.mycourse.modle;

public enum EmptyType {
    EMPTY, ERROR
}
