/*
 * Static no-op defaults for the repository-quit listener, each taking the listener as its first
 * argument. They cover function start, partner selection, skin-listener registration, tab
 * switching, sub-module entry, both quit overloads, sharing and the VIP-center hook. None of them
 * returns a value.
 */
package com.iflytek.elpmobile.pocketplayer.main;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.elpmobile.pocketplayer.model.QuitSdkParam;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.partner.OnSetPartnerSkinListener;

public final class IQuitRepositoryListenerDefaultsKt {
    /**
     * Leaves functionListener uncalled, so no functionCallback result comes from this default.
     */
    public static void $default$onStartFunction(KDKTManager.IQuitRepositoryListener $this, Context context, String x, String funcName, String target, String id, Bundle extras,
                                                KDKTManager.IStartFunctionListener functionListener) {
    }

    public static void $default$selectPartner(KDKTManager.IQuitRepositoryListener $this, LeaningPartnerInfo selectedPartnerInfo) {
    }

    public static void $default$setOnSetPartnerSkinListener(KDKTManager.IQuitRepositoryListener $this, OnSetPartnerSkinListener listener) {
    }

    public static void $default$switchHomeTab(KDKTManager.IQuitRepositoryListener $this, String targetTab) {
    }

    public static void $default$onEnterSubModule(KDKTManager.IQuitRepositoryListener $this, String subModule) {
    }

    public static void $default$onQuitRepository(KDKTManager.IQuitRepositoryListener $this) {
    }

    public static void $default$onQuitRepository(KDKTManager.IQuitRepositoryListener $this, QuitSdkParam param) {
    }

    /**
     * The share type and params are ignored; nothing is shared unless an implementer overrides
     * this.
     */
    public static void $default$onShareRepository(KDKTManager.IQuitRepositoryListener $this, Context context, int type, RepositoryParams params) {
    }

    public static void $default$onEnterVipCenter(KDKTManager.IQuitRepositoryListener $this, String text) {
    }
}
