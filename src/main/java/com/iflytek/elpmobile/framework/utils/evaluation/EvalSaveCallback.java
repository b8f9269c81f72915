/*
 * Handles the result of saving a finished speech evaluation to the backend and passes it on to the
 * owning manager's result callback. It reaches that manager through the listener's speechManager
 * field to get the context, the result callback and buildSpeechResult. Both paths return at once
 * if the manager's context is no longer a live activity, and report only when a result callback is
 * set.
 */
package com.iflytek.elpmobile.framework.utils.evaluation;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiUtils;
import com.iflytek.englishweekly.speech.ise.result.IseResult;

class EvalSaveCallback implements EvalSpeechNetHelper.EvalCallback {

    final EvalSpeechManager.EvalListener listener;
    final String evalText;
    final String sndId;

    EvalSaveCallback(EvalSpeechManager.EvalListener l, String text, String id) {
        this.listener = l;
        this.evalText = text;
        this.sndId = id;
    }

    @Override
    public void onResult(String id, IseResult result) {
        // Stops here once the evaluating screen has gone, so nothing is delivered to a dead page.
        if (!ActivityUtils.isActivityAlive(listener.speechManager.context)) {
            return;
        }
        LogWriter.action("口语评测结果 保存成功, sndId = " + id);
        if (listener.speechManager.resultCallback != null) {
            listener.speechManager.resultCallback.onFail(JsApiUtils.successResult(listener.speechManager.buildSpeechResult(id, result, evalText)));
        }
    }

    @Override
    public void onError(String error) {
        if (!ActivityUtils.isActivityAlive(listener.speechManager.context)) {
            return;
        }
        // Logs the sndId stored at construction, because the error path gets no id from the
        // caller.
        LogWriter.networkError("口语评测结果 保存失败, sndId = " + sndId + "  errorDescription：" + error);
        if (listener.speechManager.resultCallback != null) {
            listener.speechManager.resultCallback.onFail(JsApiUtils.failResult("评测失败，请重试"));
        }
    }
}
