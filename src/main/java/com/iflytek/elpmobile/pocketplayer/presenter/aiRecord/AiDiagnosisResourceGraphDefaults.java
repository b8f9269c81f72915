/*
 * Static handlers for the resource-graph success and failure results of AiDiagnosisLoginPresenter;
 * both bodies are empty, so calling either has no effect.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.aiRecord;

import com.iflytek.elpmobile.pocketplayer.model.AIResourceGraph;

public final class AiDiagnosisResourceGraphDefaults {
    public static void defaultOnResourceGraphSuccess(AiDiagnosisLoginPresenter.IResourceGraphCallback callback, AIResourceGraph resourceGraph) {
    }

    public static void defaultOnResourceGraphFail(AiDiagnosisLoginPresenter.IResourceGraphCallback callback, int errId, String errMsg) {
    }
}
