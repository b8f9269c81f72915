/*
 * Static handlers for KDKTAIRecordPresenter's resource-graph success and failure results; both
 * bodies are empty, so calling either has no effect.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.aiRecord;

import com.iflytek.elpmobile.pocketplayer.model.AIResourceGraph;

public final class KDKTAIRecordResourceGraphDefaults {
    public static void defaultOnResourceGraphSuccess(KDKTAIRecordPresenter.IResourceGraphCallback callback, AIResourceGraph resourceGraph) {
    }

    public static void defaultOnResourceGraphFail(KDKTAIRecordPresenter.IResourceGraphCallback callback, int errId, String errMsg) {
    }
}
