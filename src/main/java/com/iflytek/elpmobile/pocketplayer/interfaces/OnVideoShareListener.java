/*
 * Two optional share hooks whose defaults do nothing, so implementers override only the ones they
 * need.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnVideoShareListener {

    /**
     * 微信好友
     */
    default void onSendWxMsg() {
    }

    /**
     * 分享朋友圈
     */
    default void onShareFriendGroup() {
    }
}
