/*
 * Runs one oral evaluation through the Tencent SOE SDK and relays its events to a Callback. start
 * logs the settings, builds a TAIConfig from the credential and start parameters, creates a
 * controller and starts it with two listeners. One forwards errors, VAD, volume and the final
 * result; the other forwards record start and stop and appends each PCM buffer to the audio store
 * under the record id. stop, cancel and release act on the controller made by the latest start and
 * do nothing when there is none; release also drops it, so a new start is needed before the others
 * take effect again.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.text.TextUtils;

import com.tencent.cloud.soe.TAIOralController;
import com.tencent.cloud.soe.audio.data.TAIDataSource;
import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.ServerException;
import com.tencent.cloud.soe.entity.TAIConfig;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class TencentOralEvaluationEngine {

    /**
     * Receives SDK events translated into plain values; errors arrive as one message string built
     * by errorMessage.
     */
    interface Callback {
        void onStartRecord();

        void onStopRecord();

        void onVolumeDb(float volumeDb);

        void onVad();

        void onFinish(String xml);

        void onError(String message);
    }

    private final OralAudioStore audioStore;

    /**
     * Set by start and cleared only by release.
     */
    private TAIOralController controller;

    TencentOralEvaluationEngine(OralAudioStore audioStore) {
        this.audioStore = audioStore;
    }

    void start(final OralEvaluationStartParams params, TencentSoeCredential credential, final Callback callback) {
        SpeechCapabilityDiagnostics.info("腾讯口语SDK创建控制器：recordId=" + params.recordId
                + ", evalType=" + params.evalType
                + ", enableVad=" + params.enableVad);
        TAIDataSource dataSource = new TAIDataSource(true);
        TAIConfig.Builder builder = new TAIConfig.Builder()
                .appID(String.valueOf(credential.appId))
                .secretID(credential.secretId)
                .secretKey(credential.secretKey)
                .enableVAD(params.enableVad)
                .vadInterval(params.vadInterval)
                .vadDBThreshold(params.vadDbThreshold)
                .stopOnVadDetected(params.stopOnVadDetected)
                .connectTimeout(params.connectTimeout)
                .dataSource(dataSource)
                .apiParams(buildApiParams(params));
        // The token is set only when non-empty; TencentSoeCredential already turns a missing token
        // into "".
        if (!TextUtils.isEmpty(credential.token)) {
            builder.token(credential.token);
        }
        controller = new TAIOralController(builder.build());
        controller.startOralEvaluation(new TAIListener() {
            @Override
            public void onError(OralEvaluationRequest oralEvaluationRequest, ClientException clientException,
                                ServerException serverException, String s) {
                SpeechCapabilityDiagnostics.info("腾讯口语SDK评测错误：client="
                        + (clientException == null ? "" : clientException.getCode())
                        + ", server=" + (serverException == null ? "" : serverException.toString()));
                callback.onError(errorMessage(clientException, serverException, s));
            }

            @Override
            public void onVad() {
                SpeechCapabilityDiagnostics.info("腾讯口语SDK检测到VAD");
                callback.onVad();
            }

            @Override
            public void onVolumeDb(float volume) {
                // Volume readings are dropped unless the start parameters enable them.
                if (params.enableVolumeCallback) {
                    callback.onVolumeDb(volume);
                }
            }

            @Override
            public void onMessage(String s) {

            }

            @Override
            public void onFinish(String xml) {
                SpeechCapabilityDiagnostics.info("腾讯口语SDK评测完成：resultLength="
                        + (TextUtils.isEmpty(xml) ? 0 : xml.length()));
                callback.onFinish(xml);
            }
        }, new OralEvaluationStateListener() {
            @Override
            public void onStartRecord(OralEvaluationRequest oralEvaluationRequest) {
                callback.onStartRecord();
            }

            @Override
            public void onAudioData(short[] shorts, int i) {
                // Each recorded buffer is appended to the store keyed by recordId, the same id
                // sent to the service as voice_id.
                audioStore.appendPcm(params.recordId, shorts, i);
            }

            @Override
            public void onStopRecord(OralEvaluationRequest oralEvaluationRequest) {
                callback.onStopRecord();
            }
        });
    }

    void stop() {
        if (controller != null) {
            SpeechCapabilityDiagnostics.info("腾讯口语SDK停止评测");
            controller.stopOralEvaluation();
        }
    }

    void cancel() {
        if (controller != null) {
            SpeechCapabilityDiagnostics.info("腾讯口语SDK取消评测");
            controller.cancelOralEvaluation();
        }
    }

    void release() {
        if (controller != null) {
            SpeechCapabilityDiagnostics.info("腾讯口语SDK释放控制器");
            controller.release();
            // Clearing the field makes later stop, cancel and release calls no-ops.
            controller = null;
        }
    }

    private static Map<String, Object> buildApiParams(OralEvaluationStartParams params) {
        Map<String, Object> apiParams = new HashMap<>();
        // These defaults are put before the caller's apiParams so the caller can override them;
        // JSON null values are skipped and so never erase a default.
        apiParams.put("server_engine_type", "16k_en");
        apiParams.put("voice_format", 1);
        apiParams.put("text_mode", 0);
        apiParams.put("sentence_info_enabled", 1);
        if (params.apiParams != null) {
            Iterator<String> keys = params.apiParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = params.apiParams.opt(key);
                if (value != null && value != JSONObject.NULL) {
                    apiParams.put(key, value);
                }
            }
        }
        // These five keys are written last, so values derived from the start parameters always win
        // over the same keys in apiParams.
        apiParams.put("ref_text", params.text);
        apiParams.put("voice_id", params.recordId);
        apiParams.put("eval_mode", defaultEvalMode(params.evalType));
        apiParams.put("score_coeff", params.scoreCoeff);
        apiParams.put("rec_mode", 0);
        return apiParams;
    }

    /**
     * Maps the evaluation type to the eval_mode number: empty or "sentence" gives 1, "word" 0,
     * "paragraph" 2, a numeric string its own value (e.g. "3" gives 3), and any other text 1.
     */
    private static int defaultEvalMode(String evalType) {
        if (TextUtils.isEmpty(evalType) || TextUtils.equals(evalType, "sentence")) {
            return 1;
        }
        if (TextUtils.equals(evalType, "word")) {
            return 0;
        }
        if (TextUtils.equals(evalType, "paragraph")) {
            return 2;
        }
        try {
            return Integer.parseInt(evalType);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Picks the first available source: a client exception as "code:message", else the server
     * exception's string, else the SDK's text, else a fixed fallback.
     */
    private static String errorMessage(ClientException clientException, ServerException serverException, String error) {
        if (clientException != null) {
            return clientException.getCode() + ":" + clientException.getMessage();
        }
        if (serverException != null) {
            return serverException.toString();
        }
        return !TextUtils.isEmpty(error) ? error : "oral evaluation failed";
    }
}
