/*
 * Each factory builds a new presenter or helper and picks the AiDiagnosis subclass when the
 * current AI record is flagged as a diagnosis, or the base KDKT type otherwise. Nothing is cached,
 * so every call reads KDKTManager's aiRecord at that moment. Callers hold the base type and get
 * diagnosis behaviour through overriding. With no aiRecord loaded, every factory returns the base
 * type.
 */
package com.iflytek.elpmobile.pocketplayer.presenter;

import com.iflytek.elpmobile.pocketplayer.aicorrect.presenter.AiDiagnosisCorrectPresenter;
import com.iflytek.elpmobile.pocketplayer.aicorrect.presenter.KDKTAICorrectPresenter;
import com.iflytek.elpmobile.pocketplayer.helper.AiDiagnosisInteractHelper;
import com.iflytek.elpmobile.pocketplayer.helper.InteractHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.presenter.ai.AiDiagnosisAiPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.ai.KDKTAIPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.AiDiagnosisLoginPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.AiDiagnosisProgressPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.KDKTAIRecordPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.KDKTAIRecordProgressPresenter;

/**
 * 根据是否为智能诊断创建对应的 Presenter / Helper
 */
public class KDKTPresenterManager {

    public static KDKTAIRecordProgressPresenter createAIRecordProgressPresenter() {
        return isAiDiagnosis() ? new AiDiagnosisProgressPresenter() : new KDKTAIRecordProgressPresenter();
    }

    public static KDKTAIRecordPresenter createAiRecordLoginPresenter() {
        return isAiDiagnosis() ? new AiDiagnosisLoginPresenter() : new KDKTAIRecordPresenter();
    }

    public static KDKTAICorrectPresenter createAiRecordCorrectPresenter() {
        return isAiDiagnosis() ? new AiDiagnosisCorrectPresenter() : new KDKTAICorrectPresenter();
    }

    /**
     * Despite the get prefix, this builds a new instance on each call, the same as the create
     * methods.
     */
    public static KDKTAIPresenter getAiPresenter() {
        return isAiDiagnosis() ? new AiDiagnosisAiPresenter() : new KDKTAIPresenter();
    }

    public static InteractHelper createInteractHelper() {
        return isAiDiagnosis() ? new AiDiagnosisInteractHelper() : new InteractHelper();
    }

    /**
     * A null aiRecord counts as not diagnosis, so the factories can run before any record is
     * loaded without throwing.
     */
    private static boolean isAiDiagnosis() {
        if (KDKTManager.getInstance().aiRecord == null) {
            return false;
        }
        return KDKTManager.getInstance().aiRecord.isAiDiagnosis;
    }
}
