/*
 * Callbacks for danmaku clicks and for danmaku info when shown on screen.
 */
package com.iflytek.elpmobile.pocketplayer.view.danmaku;

import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuInfo;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface OnDanmakuListener {
    void onDanmakuClick(BaseDanmaku danmaku);

    void onDanmakuShown(DanmakuInfo danmakuInfo);
}
