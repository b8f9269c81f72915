/*
 * Two mute flags: isRoom for muting the whole room, and isBan.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

public class ForbidMessageModel {
    public boolean isRoom;//是否全体禁言
    public boolean isBan;
}
