package com.iflytek.elpmobile.pocketplayer.view.danmaku;

import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuInfo;

import o.a.a.b.a.d;

/**
 * Callbacks for danmaku clicks and for each danmaku as it appears.
 */
public interface OnDanmakuListener {
    void onDanmakuClick(d danmaku);

    void onDanmakuShown(DanmakuInfo danmakuInfo);
}
