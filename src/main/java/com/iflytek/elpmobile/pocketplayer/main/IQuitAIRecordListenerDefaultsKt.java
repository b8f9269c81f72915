/*
 * Static default bodies for the quit-AI-record listener, each taking the listener as its first
 * argument. getRepositoryParams returns null for every scene id. All the others return without
 * effect, including both onQuitAIRecord overloads: one takes a switch-course flag and the other a
 * QuitSdkParam.
 */
package com.iflytek.elpmobile.pocketplayer.main;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.elpmobile.pocketplayer.model.QuitSdkParam;
import com.iflytek.elpmobile.pocketplayer.model.WeekCleanReport;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.partner.OnSetPartnerSkinListener;

public final class IQuitAIRecordListenerDefaultsKt {
    /**
     * Returns null whatever sceneId is, so code relying on this default must handle absent params.
     */
    public static RepositoryParams $default$getRepositoryParams(KDKTManager.IQuitAIRecordListener $this, String sceneId) {
        return null;
    }

    public static void $default$onDownloadWeekCleanReport(KDKTManager.IQuitAIRecordListener $this, Context context, WeekCleanReport entity) {
    }

    /**
     * Never invokes functionListener, so a caller waiting on its functionCallback gets no answer
     * from this default.
     */
    public static void $default$onStartFunction(KDKTManager.IQuitAIRecordListener $this, Context context, String x, String funcName, String target, String id, Bundle extras,
                                                KDKTManager.IStartFunctionListener functionListener) {
    }

    public static void $default$selectPartner(KDKTManager.IQuitAIRecordListener $this, LeaningPartnerInfo selectedPartnerInfo) {
    }

    /**
     * The given skin listener is not stored, so no later skin event can reach it through this
     * default.
     */
    public static void $default$setOnSetPartnerSkinListener(KDKTManager.IQuitAIRecordListener $this, OnSetPartnerSkinListener listener) {
    }

    public static void $default$switchHomeTab(KDKTManager.IQuitAIRecordListener $this, String targetTab) {
    }

    public static void $default$updateSkinConfig(KDKTManager.IQuitAIRecordListener $this, String targetTab) {
    }

    public static void $default$onEnterSubModule(KDKTManager.IQuitAIRecordListener $this, String subModule) {
    }

    public static void $default$onQuitAIRecord(KDKTManager.IQuitAIRecordListener $this, boolean isSwitchCourse) {
    }

    public static void $default$onQuitAIRecord(KDKTManager.IQuitAIRecordListener $this, QuitSdkParam param) {
    }

    public static void $default$onEnterVipCenter(KDKTManager.IQuitAIRecordListener $this, String text) {
    }
}
