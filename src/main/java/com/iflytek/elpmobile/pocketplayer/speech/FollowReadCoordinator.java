/*
 * Runs one speech task at a time for an H5 page: a spoken-answer evaluation (microphone
 * permission, recording, SDK scoring, record upload, result mapping) or standalone playback of an
 * original prompt or a saved recording. Each entry point first checks the host-paused flag, then
 * builds the audio store and evaluation service for the application context, then checks the State
 * enum. It then stores the request, callback, params and audio-session host in fields.
 * Asynchronous callbacks compare against those fields by requestId and state, so late callbacks
 * from a replaced, cancelled or reset task are dropped. Events reach the page as a name plus a
 * JSON payload through the bound callback. Success, error, cancel and interruption paths end in
 * resetCurrent, which returns to IDLE and ends the audio session.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The active task is identified by the pair currentRequest and state. Most public methods refuse
 * to act on a request whose requestId differs from the active one.
 */
final class FollowReadCoordinator {
    private static final String TAG = "OralEvaluation";
    private static final int LOG_CHUNK_SIZE = 3000;

    /**
     * These reason strings go into the "reason" field of play_stop, interrupted and cancelled
     * payloads. REASON_HOST_PAUSE also makes reasonData add silent:true.
     */
    private static final String REASON_HOST_PAUSE = "host_pause";
    private static final String REASON_HOST_RELOAD = "host_reload";
    private static final String REASON_MIC_PERMISSION_REQUEST = "mic_permission_request";
    private static final String REASON_AUDIO_FOCUS_LOSS = "audio_focus_loss";
    private static final String REASON_EVALUATION_ACTIVE = "evaluation_active";
    private static final String REASON_REPLACED = "replaced";

    /**
     * startEvaluation proceeds only from IDLE. REQUESTING_PERMISSION through UPLOADING count as an
     * active evaluation. A new play call may replace either PLAYING state.
     */
    private enum State {
        IDLE,
        REQUESTING_PERMISSION,
        RECORDING,
        EVALUATING,
        UPLOADING,
        PLAYING_ORIGINAL,
        PLAYING_RECORD
    }

    /**
     * These helpers are created once and reused across tasks. The player is released only in
     * onHostDestroy.
     */
    private final OralAudioPlayer audioPlayer = new OralAudioPlayer();
    private final OralEvaluationResultMapper resultMapper = new OralEvaluationResultMapper();
    private final OralRecordUploader recordUploader = new OralRecordUploader();
    private final SpeechAudioSessionGuard audioSessionGuard = new SpeechAudioSessionGuard();

    private State state = State.IDLE;
    /**
     * Set by onHostPause. Cleared by onHostResume, onHostDestroy and by the permission-finish
     * methods. While it is true, the three start methods reply "interrupted" and change nothing.
     */
    private boolean hostPaused;
    /**
     * appContext, audioStore and evaluationService are rebuilt together by ensureRuntime.
     * onHostDestroy nulls the last two, so the next call rebuilds them.
     */
    private Context appContext;
    private OralAudioStore audioStore;
    private OralEvaluationService evaluationService;
    /**
     * Per-task fields. resetCurrent clears them all together, so any of them may be null whenever
     * state is IDLE.
     */
    private SpeechCapabilityRequest currentRequest;
    private SpeechCapabilityCallback currentCallback;
    private OralEvaluationStartParams currentParams;
    private boolean currentUseContainerUpload;
    private SpeechAudioSessionHost currentAudioSessionHost;
    /**
     * Stamped when the SDK reports that recording began, and zeroed by resetCurrent.
     */
    private long recordStartAt;

    void onH5Ready() {
        // H5 ready does not start capability activity.
    }

    /**
     * Defaults useContainerUpload to false. The flag is later handed to recordUploader.upload.
     */
    void startEvaluation(Context context, SpeechCapabilityRequest request, SpeechCapabilityCallback callback) {
        startEvaluation(context, request, callback, false);
    }

    /**
     * Order is pause check, runtime setup, preempting any prompt playback, busy check, param
     * parsing, then binding the task. Example: from PLAYING_ORIGINAL the prompt stops with
     * play_stop/replaced and state becomes IDLE, so the start continues. From PLAYING_RECORD
     * nothing is stopped and the caller gets a BUSY error.
     */
    void startEvaluation(Context context, SpeechCapabilityRequest request, SpeechCapabilityCallback callback, boolean useContainerUpload) {
        if (rejectIfHostPaused(request, callback, "eval_start")) {
            return;
        }
        ensureRuntime(context);
        stopOriginalPlaybackIfNeeded();

        if (state != State.IDLE) {
            SpeechCapabilityDiagnostics.error("口语评测启动失败：当前有未完成任务", request, state,
                    "BUSY", "speech capability is busy");
            emitBusy(callback, request, "speech capability is busy");
            return;
        }

        // A parse failure returns INVALID_PARAMS before any field is bound, so an idle coordinator
        // stays idle and untouched.
        OralEvaluationStartParams params;
        try {
            params = OralEvaluationStartParams.from(request);
        } catch (IllegalArgumentException e) {
            SpeechCapabilityDiagnostics.error("口语评测启动失败：参数错误", request, state,
                    "INVALID_PARAMS", e.getMessage());
            emitError(callback, request, "INVALID_PARAMS", e.getMessage());
            return;
        }

        // The task is bound while state is still IDLE. This lets the isCurrentRequest guard in
        // requestAudioPermissionThenStart pass; that method then moves state to RECORDING or
        // REQUESTING_PERMISSION.
        bindCallback(callback);
        currentRequest = request;
        currentParams = params;
        currentUseContainerUpload = useContainerUpload;
        // The audio-session host is searched along the caller's ContextWrapper chain and may be
        // null.
        currentAudioSessionHost = findAudioSessionHost(context);
        SpeechCapabilityDiagnostics.info("口语评测开始：准备申请麦克风权限", request, state);
        SpeechCapabilityDiagnostics.trackEvaluationStart(request, state);
        requestAudioPermissionThenStart(context, request);
    }

    /**
     * Prompt playback during an evaluation is answered with a silent play_stop carrying
     * evaluation_active, not with an error, so the page keeps the evaluation going.
     */
    void playOriginal(Context context, SpeechCapabilityRequest request, SpeechCapabilityCallback callback) {
        if (rejectIfHostPaused(request, callback, "play_original")) return;
        ensureRuntime(context);
        if (isEvaluationActive()) {
            SpeechCapabilityDiagnostics.info("口语原音播放忽略：评测流程已开始", request, state);
            emit(callback, request, "play_stop", silentReasonData(REASON_EVALUATION_ACTIVE));
            return;
        }
        if (!canPlayStandalone()) {
            SpeechCapabilityDiagnostics.error("口语原音播放失败：当前流程不允许播放", request, state,
                    "BUSY", "speech capability is busy");
            emitBusy(callback, request, "speech capability is busy");
            return;
        }
        // optString yields "" for a missing key, so a missing audioUrl and an empty one are both
        // rejected here.
        String audioUrl = request.data.optString("audioUrl");
        if (TextUtils.isEmpty(audioUrl)) {
            SpeechCapabilityDiagnostics.error("口语原音播放失败：audioUrl为空", request, state,
                    "INVALID_PARAMS", "audioUrl is empty");
            emitError(callback, request, "INVALID_PARAMS", "audioUrl is empty");
            return;
        }
        // The old playback is stopped before the new callback is bound. Its play_stop therefore
        // reaches the old callback, and resetCurrent clears that callback before the new one is
        // stored.
        stopCurrentPlaybackIfNeeded(REASON_REPLACED);
        bindCallback(callback);
        playStandalone(context, request, audioUrl, "original", State.PLAYING_ORIGINAL);
    }

    /**
     * Prefers the newest local recording for request.questionId and falls back to the request's
     * audioUrl. Example: no local file and audioUrl set gives source = the URL and sourceType
     * "remote". An active evaluation is answered with BUSY here, unlike playOriginal.
     */
    void playRecord(Context context, SpeechCapabilityRequest request, SpeechCapabilityCallback callback) {
        if (rejectIfHostPaused(request, callback, "play_record")) return;
        ensureRuntime(context);
        if (!canPlayStandalone()) {
            SpeechCapabilityDiagnostics.error("口语录音播放失败：当前流程不允许播放", request, state,
                    "BUSY", "speech capability is busy");
            emitBusy(callback, request, "speech capability is busy");
            return;
        }

        // audioStore is non-null at this point because ensureRuntime ran just above.
        File recordFile = audioStore.getLatestQuestionFile(request.questionId);
        String remoteUrl = request.data.optString("audioUrl");
        if (!recordFile.exists() && TextUtils.isEmpty(remoteUrl)) {
            SpeechCapabilityDiagnostics.error("口语录音播放失败：本地和远端录音都不存在", request, state,
                    "RECORD_FILE_NOT_FOUND", "record file not found");
            emitError(callback, request, "RECORD_FILE_NOT_FOUND", "record file not found");
            return;
        }
        stopCurrentPlaybackIfNeeded(REASON_REPLACED);
        bindCallback(callback);
        // File existence is checked again after the old playback was stopped, and that result
        // picks between the path and the URL.
        boolean exists = recordFile.exists();
        String source = exists ? recordFile.getAbsolutePath() : remoteUrl;
        String sourceType = exists ? "local" : "remote";
        playStandalone(context, request, source, sourceType, State.PLAYING_RECORD);
    }

    /**
     * With no playback running it replies play_stop with the current state instead of an error, so
     * repeated stops are harmless. A playback belonging to another requestId is left alone and
     * INVALID_STATE is returned.
     */
    void stopPlayback(SpeechCapabilityRequest request, SpeechCapabilityCallback callback) {
        if (state != State.PLAYING_ORIGINAL && state != State.PLAYING_RECORD) {
            SpeechCapabilityDiagnostics.info("口语音频停止播放：当前无播放任务", request, state);
            emit(callback, request, "play_stop", stateData());
            return;
        }
        if (!isCurrentRequest(request)) {
            SpeechCapabilityDiagnostics.error("口语音频停止失败：request不是当前任务", request, state,
                    "INVALID_STATE", "request is not active");
            emitError(callback, request, "INVALID_STATE", "request is not active");
            return;
        }
        bindCallback(callback);
        SpeechCapabilityDiagnostics.info("口语音频停止播放：H5主动停止", request, state);
        audioPlayer.stop();
        // The event is emitted before resetCurrent because the two-argument emit uses
        // currentCallback, which resetCurrent nulls.
        emit(request, "play_stop", stateData());
        resetCurrent();
    }

    /**
     * EVALUATING and UPLOADING simply repeat their stage event, so a second stop is idempotent.
     * From RECORDING with a running service, state moves to EVALUATING before
     * evaluationService.stop. That switch makes the RECORDING-only volume and vad callbacks go
     * quiet, and the result arrives later through onRecordStopped and onResult.
     */
    void stopEvaluation(SpeechCapabilityRequest request, SpeechCapabilityCallback callback) {
        if (!isCurrentRequest(request)) {
            SpeechCapabilityDiagnostics.error("口语评测停止失败：request不是当前任务", request, state,
                    "INVALID_STATE", "request is not active");
            emitError(callback, request, "INVALID_STATE", "request is not active");
            return;
        }
        bindCallback(callback);
        if (state == State.EVALUATING) {
            SpeechCapabilityDiagnostics.info("口语评测停止：已在等待SDK结果", request, state);
            emit(request, "evaluating", stateData());
            return;
        }
        if (state == State.UPLOADING) {
            SpeechCapabilityDiagnostics.info("口语评测停止：已在上传录音", request, state);
            emit(request, "uploading", stateData());
            return;
        }
        if (state == State.RECORDING && evaluationService != null && evaluationService.isRunning()) {
            state = State.EVALUATING;
            SpeechCapabilityDiagnostics.info("口语评测停止录音：等待SDK返回结果", request, state);
            evaluationService.stop();
            return;
        }
        SpeechCapabilityDiagnostics.error("口语评测停止失败：当前不是录音态", request, state,
                "INVALID_STATE", "evaluation is not recording");
        // Reached from REQUESTING_PERMISSION, from a playback with the same requestId, or when
        // recording but the service reports it is not running. The callback was already bound
        // above, so the error goes to it.
        emitError(request, "INVALID_STATE", "evaluation is not recording");
    }

    /**
     * An idle coordinator echoes "cancelled" without checking the request. Otherwise the requestId
     * must match. Playback tasks can be cancelled this way as well as evaluations.
     */
    void cancel(SpeechCapabilityRequest request, SpeechCapabilityCallback callback, String reason) {
        if (state == State.IDLE) {
            SpeechCapabilityDiagnostics.info("口语评测取消：当前已空闲", request, state);
            emit(callback, request, "cancelled", reasonData(reason));
            return;
        }
        if (!isCurrentRequest(request)) {
            SpeechCapabilityDiagnostics.error("口语评测取消失败：request不是当前任务", request, state,
                    "INVALID_STATE", "request is not active");
            emitError(callback, request, "INVALID_STATE", "request is not active");
            return;
        }

        bindCallback(callback);
        SpeechCapabilityDiagnostics.info("口语评测取消：释放录音和音频会话，reason=" + reason, request, state);
        SpeechCapabilityDiagnostics.trackEvaluationError(request, state, "INTERRUPTED", reason);
        stopAllActiveWork(true);
        // The event is emitted before resetCurrent so that currentCallback still refers to the
        // task's callback.
        emit(request, "cancelled", reasonData(reason));
        resetCurrent();
    }

    /**
     * No requestId check is made; any task is torn down. The previous state and request are
     * captured first so the payload can describe them. The event goes only to the caller's
     * callback, after the reset. Example: from RECORDING the payload has state "idle" and
     * previousState "recording". The replaced task's callback gets no event.
     */
    void reset(SpeechCapabilityRequest request, SpeechCapabilityCallback callback, String reason) {
        State previousState = state;
        SpeechCapabilityRequest previousRequest = currentRequest;
        SpeechCapabilityDiagnostics.info("口语评测重置：reason=" + reason, previousRequest, previousState);
        stopAllActiveWork(true);
        resetCurrent();
        emit(callback, request, "reset", resetData(previousState, previousRequest, reason));
    }

    /**
     * Tears down whatever is running and emits no event to the page.
     */
    void onDispatchError() {
        SpeechCapabilityDiagnostics.error("口语评测分发异常：兜底释放当前任务", currentRequest, state,
                "UNKNOWN_ERROR", "dispatch error");
        SpeechCapabilityDiagnostics.trackEvaluationError(currentRequest, state,
                "UNKNOWN_ERROR", "dispatch error");
        stopAllActiveWork(true);
        resetCurrent();
    }

    /**
     * A pending permission request is left in place so its callback can still finish it.
     * EVALUATING and UPLOADING keep running. Only recording and playback are interrupted, and both
     * payloads carry silent:true through reasonData.
     */
    void onHostPause() {
        hostPaused = true;
        if (state == State.REQUESTING_PERMISSION) {
            SpeechCapabilityDiagnostics.info("口语评测宿主暂停：等待权限结果", currentRequest, state);
        } else if (state == State.RECORDING) {
            SpeechCapabilityRequest request = currentRequest;
            SpeechCapabilityDiagnostics.info("口语评测被宿主暂停中断：录音阶段", request, state);
            SpeechCapabilityDiagnostics.trackEvaluationError(request, state,
                    "INTERRUPTED", REASON_HOST_PAUSE);
            stopAllActiveWork(true);
            emit(request, "interrupted", interruptedData(REASON_HOST_PAUSE));
            resetCurrent();
        } else if (state == State.PLAYING_ORIGINAL || state == State.PLAYING_RECORD) {
            SpeechCapabilityRequest request = currentRequest;
            SpeechCapabilityDiagnostics.info("口语音频被宿主暂停中断播放", request, state);
            audioPlayer.stop();
            emit(request, "play_stop", reasonData(REASON_HOST_PAUSE));
            resetCurrent();
        }
    }

    /**
     * Unlike pause, reload also cancels evaluating and uploading tasks.
     */
    void onHostReload() {
        if (state == State.IDLE) {
            return;
        }
        SpeechCapabilityRequest request = currentRequest;
        SpeechCapabilityDiagnostics.info("口语评测宿主重载：取消当前任务", request, state);
        SpeechCapabilityDiagnostics.trackEvaluationError(request, state,
                "INTERRUPTED", REASON_HOST_RELOAD);
        stopAllActiveWork(true);
        emit(request, "interrupted", interruptedData(REASON_HOST_RELOAD));
        resetCurrent();
    }

    /**
     * A permission request still pending at resume is dropped without any event, and the page must
     * start the evaluation again. Later permission callbacks then fail their isCurrent guard.
     */
    void onHostResume() {
        hostPaused = false;
        SpeechCapabilityDiagnostics.info("口语评测宿主恢复", currentRequest, state);
        if (state == State.REQUESTING_PERMISSION) {
            SpeechCapabilityDiagnostics.info("口语评测宿主恢复：清理等待权限状态，等待用户重新发起评测",
                    currentRequest, state);
            resetCurrent();
        }
    }

    /**
     * Beyond stopping work, the player and store are released. The store and service are nulled so
     * that ensureRuntime builds fresh ones on the next call.
     */
    void onHostDestroy() {
        SpeechCapabilityDiagnostics.info("口语评测宿主销毁：释放全部资源", currentRequest, state);
        hostPaused = false;
        stopAllActiveWork(true);
        audioPlayer.release();
        if (audioStore != null) {
            audioStore.release();
            audioStore = null;
            evaluationService = null;
        }
        resetCurrent();
    }

    boolean isIdle() {
        return state == State.IDLE;
    }

    boolean isRequestingPermission() {
        return state == State.REQUESTING_PERMISSION;
    }

    private void bindCallback(SpeechCapabilityCallback callback) {
        currentCallback = callback;
    }

    /**
     * The application context is compared by reference. Example: the first call has appContext
     * null, so a store and a service bound to it are created. Later calls with the same
     * application reuse them.
     */
    private void ensureRuntime(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (appContext != applicationContext || audioStore == null || evaluationService == null) {
            appContext = applicationContext;
            audioStore = new OralAudioStore(appContext);
            evaluationService = new OralEvaluationService(audioStore);
        }
    }

    /**
     * If the microphone is already granted, recording starts within this call. Otherwise the task
     * enters REQUESTING_PERMISSION, the page is told to reset its button, and the permission
     * prompt is shown. No outcome of that prompt starts recording; the page must call start again.
     */
    private void requestAudioPermissionThenStart(Context context, SpeechCapabilityRequest request) {
        if (!isCurrentRequest(request)) {
            return;
        }
        Activity activity = findActivity(context);
        // A context chain without an Activity cannot show a permission prompt, so this case is
        // reported as MIC_PERMISSION_DENIED and the task is reset.
        if (activity == null) {
            SpeechCapabilityDiagnostics.error("口语评测权限申请失败：Activity不可用", request, state,
                    "MIC_PERMISSION_DENIED", "activity is not available");
            SpeechCapabilityDiagnostics.trackEvaluationError(request, state,
                    "MIC_PERMISSION_DENIED", "activity is not available");
            emitError(request, "MIC_PERMISSION_DENIED", "activity is not available");
            resetCurrent();
            return;
        }

        if (KDKTPermissionUtils.isHasPermission(activity, KDKTPermission.Group.RECORD_AUDIO)) {
            SpeechCapabilityDiagnostics.info("口语评测麦克风权限已授权", request, state);
            startRecording();
            return;
        }

        SpeechCapabilityDiagnostics.info("口语评测无麦克风权限：先通知H5复位按钮，授权后需用户重新点击",
                request, state = State.REQUESTING_PERMISSION);
        // The payload carries reason mic_permission_request and silent:true.
        emit(request, "interrupted", silentInterruptedData(REASON_MIC_PERMISSION_REQUEST));
        requestAudioPermissionForNextAttempt(activity, request,
                "开启麦克风权限，以正常使用口语测评功能，请前往设置-权限管理中允许访问你的麦克风");
    }

    /**
     * The three callbacks each end or escalate the waiting task. A grant returns to IDLE silently.
     * The two-flag denial returns to IDLE silently. The four-argument denial with either flag true
     * emits MIC_PERMISSION_DENIED. With both flags false it escalates to the system permission
     * dialog, passing the same rationale.
     */
    private void requestAudioPermissionForNextAttempt(Activity activity, SpeechCapabilityRequest request, String rationale) {
        SpeechCapabilityDiagnostics.info("口语评测申请麦克风权限：授权后等待用户重新发起评测", request, state);
        KDKTPermissionUtils.with(activity)
                .permission(KDKTPermission.Group.RECORD_AUDIO)
                .forceRequest(new OnRequestPermissionCallback(rationale) {
                    @Override
                    public void hasPermission(List<String> permissions, boolean isAllGranted) {
                        finishPermissionRequestForNextAttempt(request, true,
                                "口语评测麦克风权限已授权：等待用户重新发起评测");
                    }

                    @Override
                    public void noPermission(List<String> deniedPermissions, boolean quick) {
                        finishPermissionRequestWithoutError(request,
                                "口语评测麦克风权限未授权：等待用户重新发起评测");
                    }

                    @Override
                    public void noPermission(List<String> denied,
                            boolean callbackBasedShouldShow,
                            boolean callbackBasedNeverAsk) {
                        if (callbackBasedNeverAsk || callbackBasedShouldShow) {
                            finishPermissionRequestForNextAttempt(request, false,
                                    "口语评测麦克风权限未授权：等待用户重新发起评测");
                        } else {
                            SpeechCapabilityDiagnostics.info("口语评测进入系统权限弹窗", request, state);
                            requestAudioPermissionFromSystemForNextAttempt(activity, request, rationale);
                        }
                    }
                });
    }

    /**
     * On a grant while the same request still waits in REQUESTING_PERMISSION, recording starts. On
     * a denial handleAudioPermissionDenied emits an error and resets.
     */
    private void requestAudioPermissionFromSystem(Activity activity, SpeechCapabilityRequest request, String rationale) {
        KDKTPermissionUtils.with(activity)
                .permission(KDKTPermission.Group.RECORD_AUDIO)
                .forceSystemRequest(new OnRequestPermissionCallback(rationale) {
                    @Override
                    public void hasPermission(List<String> permissions, boolean isAllGranted) {
                        if (!isCurrent(request, State.REQUESTING_PERMISSION)) {
                            return;
                        }
                        SpeechCapabilityDiagnostics.info("口语评测系统权限已授权", request, state);
                        startRecording();
                    }

                    @Override
                    public void noPermission(List<String> deniedPermissions, boolean quick) {
                        handleAudioPermissionDenied(request);
                    }
                });
    }

    /**
     * Both outcomes end the task. Only the denial emits MIC_PERMISSION_DENIED; the grant leaves
     * the user to start again.
     */
    private void requestAudioPermissionFromSystemForNextAttempt(Activity activity, SpeechCapabilityRequest request, String rationale) {
        KDKTPermissionUtils.with(activity)
                .permission(KDKTPermission.Group.RECORD_AUDIO)
                .forceSystemRequest(new OnRequestPermissionCallback(rationale) {
                    @Override
                    public void hasPermission(List<String> permissions, boolean isAllGranted) {
                        finishPermissionRequestForNextAttempt(request, true,
                                "口语评测系统权限已授权：等待用户重新发起评测");
                    }

                    @Override
                    public void noPermission(List<String> deniedPermissions, boolean quick) {
                        finishPermissionRequestForNextAttempt(request, false,
                                "口语评测系统权限未授权：等待用户重新发起评测");
                    }
                });
    }

    /**
     * The guard drops callbacks for a task that resume, reset or cancel already cleared.
     * hostPaused is cleared so that the page's next start call is not rejected as interrupted. On
     * denial the error is emitted before resetCurrent, while currentCallback is still set.
     */
    private void finishPermissionRequestForNextAttempt(SpeechCapabilityRequest request, boolean granted, String message) {
        if (!isCurrent(request, State.REQUESTING_PERMISSION)) {
            return;
        }
        hostPaused = false;
        if (granted) {
            SpeechCapabilityDiagnostics.info(message, request, state);
            resetCurrent();
            return;
        }
        SpeechCapabilityDiagnostics.error(message, request, state,
                "MIC_PERMISSION_DENIED", "record audio permission denied");
        SpeechCapabilityDiagnostics.trackEvaluationError(request, state,
                "MIC_PERMISSION_DENIED", "record audio permission denied");
        emitError(request, "MIC_PERMISSION_DENIED", "record audio permission denied");
        resetCurrent();
    }

    /**
     * Ends the wait silently: the flag is cleared, state returns to IDLE, and the page receives no
     * event.
     */
    private void finishPermissionRequestWithoutError(SpeechCapabilityRequest request, String message) {
        if (!isCurrent(request, State.REQUESTING_PERMISSION)) {
            return;
        }
        hostPaused = false;
        SpeechCapabilityDiagnostics.info(message, request, state);
        resetCurrent();
    }

    /**
     * Unlike the two finish methods, this one leaves hostPaused unchanged.
     */
    private void handleAudioPermissionDenied(SpeechCapabilityRequest request) {
        if (!isCurrent(request, State.REQUESTING_PERMISSION)) {
            return;
        }
        SpeechCapabilityDiagnostics.error("口语评测权限拒绝", request, state,
                "MIC_PERMISSION_DENIED", "record audio permission denied");
        SpeechCapabilityDiagnostics.trackEvaluationError(request, state,
                "MIC_PERMISSION_DENIED", "record audio permission denied");
        emitError(request, "MIC_PERMISSION_DENIED", "record audio permission denied");
        resetCurrent();
    }

    /**
     * Without a request, params or service it resets silently, and the page gets no event. State
     * becomes RECORDING before the audio session begins so that a focus-loss callback fired
     * meanwhile matches this task. If focus is refused, beginAudioSession has already emitted the
     * error and reset.
     */
    private void startRecording() {
        if (currentRequest == null || currentParams == null || evaluationService == null) {
            SpeechCapabilityDiagnostics.error("口语评测录音启动失败：运行时状态缺失", currentRequest, state,
                    "UNKNOWN_ERROR", "runtime state missing");
            resetCurrent();
            return;
        }

        state = State.RECORDING;
        SpeechCapabilityDiagnostics.info("口语评测开始录音：申请音频焦点并调整宿主音量", currentRequest, state);
        if (!beginAudioSession(currentRequest, SpeechAudioSessionGuard.Mode.RECORDING)) {
            return;
        }
        // The locals pin this task, so each SDK callback checks against it even after the fields
        // change or are cleared.
        OralEvaluationStartParams params = currentParams;
        SpeechCapabilityRequest request = currentRequest;
        evaluationService.start(appContext, params, new OralEvaluationService.Callback() {
            @Override
            public void onRecordStarted(OralAudioStore.RecordInfo recordInfo) {
                if (!isCurrent(request, State.RECORDING)) {
                    return;
                }
                recordStartAt = System.currentTimeMillis();
                SpeechCapabilityDiagnostics.info("口语评测录音已开始", request, state);
                emit(request, "record_start", recordData(params, recordInfo));
            }

            @Override
            public void onRecordStopped(OralAudioStore.RecordInfo recordInfo) {
                if (!isCurrentRequest(request)) {
                    return;
                }
                state = State.EVALUATING;
                audioSessionGuard.end();
                SpeechCapabilityDiagnostics.info("口语评测录音已结束：恢复宿主音量，等待SDK结果", request, state);
                emit(request, "record_end", recordData(params, recordInfo));
                emit(request, "evaluating", stateData());
            }

            @Override
            public void onVolumeDb(float db) {
                if (!isCurrent(request, State.RECORDING)) {
                    return;
                }
                // Volume events flow only while RECORDING, so they stop as soon as stopEvaluation
                // switches the state.
                emit(request, "volume", volumeData(db));
            }

            @Override
            public void onVad() {
                if (isCurrent(request, State.RECORDING)) {
                    emit(request, "vad", stateData());
                }
            }

            // The callback bound at this moment is passed on, and the upload callbacks report to
            // it directly rather than reading currentCallback later.
            @Override
            public void onResult(String rawResult, OralAudioStore.RecordInfo recordInfo) {
                if (!isCurrentRequest(request)) {
                    return;
                }
                logEvaluationResult("raw_result", request, rawResult);
                audioSessionGuard.end();
                state = State.UPLOADING;
                SpeechCapabilityDiagnostics.info("口语评测SDK结果返回：开始上传录音", request, state);
                emit(request, "uploading", stateData());
                uploadRecord(request, currentCallback, rawResult, recordInfo);
            }

            // Any state of this request accepts an SDK error. The error is emitted before
            // resetCurrent.
            @Override
            public void onError(String code, String message) {
                if (!isCurrentRequest(request)) {
                    return;
                }
                audioSessionGuard.end();
                SpeechCapabilityDiagnostics.error("口语评测SDK返回错误", request, state, code, message);
                SpeechCapabilityDiagnostics.trackEvaluationError(request, state, code, message);
                emitError(request, code, message);
                resetCurrent();
            }
        });
    }

    /**
     * currentUseContainerUpload is read when the upload starts. Both upload callbacks require the
     * task to still be UPLOADING, so a cancel or reset during upload drops the outcome.
     */
    private void uploadRecord(SpeechCapabilityRequest request, SpeechCapabilityCallback callback, String rawResult, OralAudioStore.RecordInfo recordInfo) {
        // 上传只消费本次评测产生的 recordInfo。
        recordUploader.upload(recordInfo, currentUseContainerUpload, new OralRecordUploader.Callback() {
            @Override
            public void onSuccess(String audioPath) {
                if (!isCurrent(request, State.UPLOADING)) {
                    return;
                }
                // Any exception from mapping becomes EVALUATION_FAILED. The error payload's state
                // reads "uploading" because it is built before the finally block resets.
                try {
                    SpeechCapabilityDiagnostics.info("口语评测录音上传成功：准备回调最终结果", request, state);
                    JSONObject result = resultMapper.map(rawResult, recordInfo, audioPath);
                    logEvaluationResult("final_result", request, result.toString());
                    SpeechCapabilityDiagnostics.trackEvaluationResult(request, state, recordInfo);
                    emit(callback, request, "result", result);
                } catch (Exception e) {
                    SpeechCapabilityDiagnostics.error("口语评测结果映射失败", request, state,
                            "EVALUATION_FAILED", e.getMessage());
                    SpeechCapabilityDiagnostics.trackEvaluationError(request, state,
                            "EVALUATION_FAILED", e.getMessage());
                    emit(callback, request, "error", errorData("EVALUATION_FAILED", e.getMessage()));
                } finally {
                    resetCurrent();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (!isCurrent(request, State.UPLOADING)) {
                    return;
                }
                SpeechCapabilityDiagnostics.error("口语评测录音上传失败", request, state,
                        String.valueOf(code), message);
                SpeechCapabilityDiagnostics.trackEvaluationError(request, state,
                        "RECORD_UPLOAD_FAILED", message);
                // The uploader's numeric code is sent as sdkErrorCode, while the payload's code is
                // fixed to RECORD_UPLOAD_FAILED.
                emit(callback, request, "error", uploadErrorData(code, message));
                resetCurrent();
            }
        });
    }

    /**
     * The request and state are set before the audio session begins so that focus loss can match
     * this playback. The start event is emitted before play is called. onCompleted and onError are
     * guarded by isCurrent, so a stopped or replaced playback's late callbacks do nothing;
     * onStarted and onStopped only log.
     */
    private void playStandalone(Context context, SpeechCapabilityRequest request, String source, String sourceType, State playState) {
        stopCurrentPlaybackIfNeeded(REASON_REPLACED);
        currentAudioSessionHost = findAudioSessionHost(context);
        currentRequest = request;
        state = playState;
        SpeechCapabilityDiagnostics.info("口语音频准备播放：sourceType=" + sourceType, request, state);
        SpeechCapabilityDiagnostics.trackPlayback(request, state, sourceType);
        if (!beginAudioSession(request, SpeechAudioSessionGuard.Mode.PLAYBACK)) {
            return;
        }
        // prompt_start carries both sourceType and the URL. play_record_start carries only the
        // sourceType, placed under the key "source".
        if (playState == State.PLAYING_ORIGINAL) {
            emit(request, "prompt_start", audioSourceData(sourceType, source));
        } else if (playState == State.PLAYING_RECORD) {
            emit(request, "play_record_start", recordSourceData(sourceType));
        }
        audioPlayer.play(appContext, source, new OralAudioPlayer.Listener() {
            @Override
            public void onStarted() {
                SpeechCapabilityDiagnostics.info("口语音频已开始播放：sourceType=" + sourceType, request, state);
            }

            @Override
            public void onCompleted() {
                if (!isCurrent(request, playState)) {
                    return;
                }
                if (playState == State.PLAYING_ORIGINAL) {
                    emit(request, "prompt_end", audioSourceData(sourceType, source));
                } else if (playState == State.PLAYING_RECORD) {
                    emit(request, "play_record_end", recordSourceData(sourceType));
                }
                SpeechCapabilityDiagnostics.info("口语音频播放完成：sourceType=" + sourceType, request, state);
                resetCurrent();
            }

            @Override
            public void onStopped() {
                SpeechCapabilityDiagnostics.info("口语音频播放器已停止：sourceType=" + sourceType, request, state);
            }

            @Override
            public void onError(String message) {
                if (!isCurrent(request, playState)) {
                    return;
                }
                SpeechCapabilityDiagnostics.error("口语音频播放失败", request, state,
                        "PLAY_AUDIO_FAILED", message);
                emitError(request, "PLAY_AUDIO_FAILED", message);
                resetCurrent();
            }
        });
    }

    /**
     * The focus-loss handler captures this request. On refusal the method emits AUDIO_FOCUS_DENIED
     * and resets, then returns false, so every caller must return immediately.
     */
    private boolean beginAudioSession(SpeechCapabilityRequest request, SpeechAudioSessionGuard.Mode mode) {
        boolean granted = audioSessionGuard.begin(appContext, mode, currentAudioSessionHost,
                () -> handleAudioFocusLost(request));
        if (granted) {
            SpeechCapabilityDiagnostics.info("口语音频会话已开始：mode=" + mode, request, state);
            return true;
        }
        SpeechCapabilityDiagnostics.error("口语音频会话申请失败：音频焦点被拒绝", request, state,
                "AUDIO_FOCUS_DENIED", "audio focus denied");
        SpeechCapabilityDiagnostics.trackEvaluationError(request, state,
                "AUDIO_FOCUS_DENIED", "audio focus denied");
        emitError(request, "AUDIO_FOCUS_DENIED", "audio focus denied");
        resetCurrent();
        return false;
    }

    /**
     * Only recording and playback react to focus loss. REQUESTING_PERMISSION, EVALUATING and
     * UPLOADING ignore it, and so does a request that is no longer current.
     */
    private void handleAudioFocusLost(SpeechCapabilityRequest request) {
        if (!isCurrentRequest(request)) {
            return;
        }
        if (state == State.RECORDING) {
            SpeechCapabilityDiagnostics.info("口语评测音频焦点丢失：中断录音", request, state);
            SpeechCapabilityDiagnostics.trackEvaluationError(request, state,
                    "INTERRUPTED", REASON_AUDIO_FOCUS_LOSS);
            stopAllActiveWork(true);
            emit(request, "interrupted", interruptedData(REASON_AUDIO_FOCUS_LOSS));
            resetCurrent();
        } else if (state == State.PLAYING_ORIGINAL || state == State.PLAYING_RECORD) {
            SpeechCapabilityDiagnostics.info("口语音频焦点丢失：停止播放", request, state);
            audioPlayer.stop();
            emit(request, "play_stop", reasonData(REASON_AUDIO_FOCUS_LOSS));
            resetCurrent();
        }
    }

    /**
     * The reply goes to the caller's callback without binding it or changing state. The
     * interrupted payload has silent:true because the reason is host_pause.
     */
    private boolean rejectIfHostPaused(SpeechCapabilityRequest request, SpeechCapabilityCallback callback, String method) {
        if (!hostPaused) {
            return false;
        }
        SpeechCapabilityDiagnostics.info("口语能力被宿主后台拦截：method=" + method, request, state);
        SpeechCapabilityDiagnostics.trackEvaluationError(request, state,
                "INTERRUPTED", REASON_HOST_PAUSE);
        emit(callback, request, "interrupted", interruptedData(REASON_HOST_PAUSE));
        return true;
    }

    /**
     * Only prompt playback is preempted by a new evaluation. Recording playback makes
     * startEvaluation answer BUSY instead.
     */
    private void stopOriginalPlaybackIfNeeded() {
        if (state != State.PLAYING_ORIGINAL) {
            return;
        }
        SpeechCapabilityDiagnostics.info("口语评测启动：打断原音播放", currentRequest, state);
        stopCurrentPlaybackIfNeeded(REASON_REPLACED);
    }

    /**
     * play_stop goes to the outgoing task's callback before resetCurrent clears it.
     */
    private void stopCurrentPlaybackIfNeeded(String reason) {
        if (state != State.PLAYING_ORIGINAL && state != State.PLAYING_RECORD) {
            return;
        }
        SpeechCapabilityRequest request = currentRequest;
        SpeechCapabilityDiagnostics.info("口语音频被新播放请求替换：reason=" + reason, request, state);
        audioPlayer.stop();
        emit(request, "play_stop", reasonData(reason));
        resetCurrent();
    }

    private boolean canPlayStandalone() {
        // Together with isEvaluationActive this covers all seven states: the three playable states
        // here and the four evaluation states there.
        return state == State.IDLE || state == State.PLAYING_ORIGINAL || state == State.PLAYING_RECORD;
    }

    private boolean isEvaluationActive() {
        return state == State.REQUESTING_PERMISSION
                || state == State.RECORDING
                || state == State.EVALUATING
                || state == State.UPLOADING;
    }

    private boolean isCurrent(SpeechCapabilityRequest request, State expectedState) {
        return state == expectedState && isCurrentRequest(request);
    }

    /**
     * TextUtils.equals is null-safe, so two requests that both lack a requestId are treated as the
     * same task.
     */
    private boolean isCurrentRequest(SpeechCapabilityRequest request) {
        return currentRequest != null
                && request != null
                && TextUtils.equals(currentRequest.requestId, request.requestId);
    }

    /**
     * The flag picks evaluationService.cancel over release. Every caller in this class passes
     * true.
     */
    private void stopAllActiveWork(boolean cancelEvaluationResult) {
        audioPlayer.stop();
        if (evaluationService != null) {
            if (cancelEvaluationResult) {
                evaluationService.cancel();
            } else {
                evaluationService.release();
            }
        }
        audioSessionGuard.end();
    }

    /**
     * Ends the audio session and clears per-task fields. The player and evaluation service are not
     * stopped here, so callers stop them first when needed. hostPaused, appContext and audioStore
     * are kept.
     */
    private void resetCurrent() {
        audioSessionGuard.end();
        state = State.IDLE;
        currentRequest = null;
        currentCallback = null;
        currentParams = null;
        currentUseContainerUpload = false;
        currentAudioSessionHost = null;
        recordStartAt = 0L;
    }

    private void emitBusy(SpeechCapabilityCallback callback, SpeechCapabilityRequest request, String message) {
        emit(callback, request, "error", busyErrorData(message));
    }

    private void emitError(SpeechCapabilityCallback callback, SpeechCapabilityRequest request, String code, String message) {
        emit(callback, request, "error", errorData(code, message));
    }

    private void emitError(SpeechCapabilityRequest request, String code, String message) {
        emit(request, "error", errorData(code, message));
    }

    /**
     * A null request or callback drops the event silently. For this reason every emit to
     * currentCallback has to come before resetCurrent.
     */
    private void emit(SpeechCapabilityCallback callback, SpeechCapabilityRequest request, String event, JSONObject payload) {
        if (request == null || callback == null) {
            return;
        }
        callback.emit(request, event, payload);
    }

    private void emit(SpeechCapabilityRequest request, String event, JSONObject payload) {
        emit(currentCallback, request, event, payload);
    }

    /**
     * The lower-cased enum name is used, e.g. PLAYING_RECORD becomes "playing_record". The value
     * is read when the payload is built, not when it is delivered.
     */
    private JSONObject stateData() {
        return stateData(state.name().toLowerCase());
    }

    private JSONObject stateData(String stateValue) {
        JSONObject data = new JSONObject();
        try {
            data.put("state", stateValue);
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    /**
     * An empty or null message falls back to the code. Example: code "BUSY" with message null
     * gives message "BUSY".
     */
    private JSONObject errorData(String code, String message) {
        JSONObject data = stateData();
        try {
            data.put("code", code);
            data.put("message", TextUtils.isEmpty(message) ? code : message);
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    /**
     * Only host_pause adds silent:true automatically. Other reasons need silentReasonData or
     * silentInterruptedData.
     */
    private JSONObject reasonData(String reason) {
        JSONObject data = stateData();
        try {
            data.put("reason", reason);
            if (TextUtils.equals(REASON_HOST_PAUSE, reason)) {
                data.put("silent", true);
            }
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    /**
     * Forces silent:true for any reason.
     */
    private JSONObject silentReasonData(String reason) {
        JSONObject data = reasonData(reason);
        try {
            data.put("silent", true);
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    /**
     * Despite its name it adds no INTERRUPTED code; it is reasonData plus silent:true.
     */
    private JSONObject silentInterruptedData(String reason) {
        JSONObject data = reasonData(reason);
        try {
            data.put("silent", true);
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    /**
     * Adds code INTERRUPTED, with the reason as the message. An empty reason falls back to
     * "INTERRUPTED".
     */
    private JSONObject interruptedData(String reason) {
        JSONObject data = reasonData(reason);
        try {
            data.put("code", "INTERRUPTED");
            data.put("message", TextUtils.isEmpty(reason) ? "INTERRUPTED" : reason);
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    /**
     * Called after resetCurrent, so "state" is always "idle" while previousState holds the
     * torn-down state. An empty reason becomes "h5_reset".
     */
    private JSONObject resetData(State previousState, SpeechCapabilityRequest previousRequest, String reason) {
        JSONObject data = stateData();
        try {
            data.put("reason", TextUtils.isEmpty(reason) ? "h5_reset" : reason);
            data.put("previousState", previousState.name().toLowerCase());
            if (previousRequest != null) {
                data.put("previousRequestId", previousRequest.requestId);
                data.put("previousMethod", previousRequest.method);
                if (!TextUtils.isEmpty(previousRequest.questionId)) {
                    data.put("previousQuestionId", previousRequest.questionId);
                }
                if (!TextUtils.isEmpty(previousRequest.sessionId)) {
                    data.put("previousSessionId", previousRequest.sessionId);
                }
            }
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    /**
     * Describes the task that holds the coordinator, read at call time. Example: a start refused
     * during recording reports activeState "recording" with that task's requestId and method.
     */
    private JSONObject busyErrorData(String message) {
        JSONObject data = errorData("BUSY",
                TextUtils.isEmpty(message) ? "speech capability is busy" : message);
        try {
            data.put("activeState", state.name().toLowerCase());
            if (currentRequest != null) {
                data.put("activeRequestId", currentRequest.requestId);
                data.put("activeMethod", currentRequest.method);
                if (!TextUtils.isEmpty(currentRequest.questionId)) {
                    data.put("activeQuestionId", currentRequest.questionId);
                }
                if (!TextUtils.isEmpty(currentRequest.sessionId)) {
                    data.put("activeSessionId", currentRequest.sessionId);
                }
            }
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    private JSONObject audioSourceData(String sourceType, String source) {
        JSONObject data = stateData();
        try {
            data.put("sourceType", sourceType);
            data.put("source", source);
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    private JSONObject recordSourceData(String sourceType) {
        JSONObject data = stateData();
        try {
            data.put("source", sourceType);
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    /**
     * recordId comes from the start params. The audio object is present only when the SDK supplied
     * a RecordInfo.
     */
    private JSONObject recordData(OralEvaluationStartParams params, OralAudioStore.RecordInfo recordInfo) {
        JSONObject data = stateData();
        try {
            data.put("recordId", params.recordId);
            if (recordInfo != null) {
                data.put("audio", recordInfo.toJson());
            }
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    /**
     * db is sent unchanged, and volume is it rounded and clamped at zero. Example: 42.6 gives 43,
     * and -3.2 rounds to -3 and gives 0.
     */
    private JSONObject volumeData(float db) {
        JSONObject data = stateData();
        try {
            data.put("db", db);
            data.put("volume", Math.max(0, Math.round(db)));
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    /**
     * An empty message falls back to "record upload failed". stage marks the failure as coming
     * from the upload step.
     */
    private JSONObject uploadErrorData(int code, String message) {
        JSONObject data = errorData("RECORD_UPLOAD_FAILED",
                TextUtils.isEmpty(message) ? "record upload failed" : message);
        try {
            data.put("stage", "upload");
            data.put("sdkErrorCode", code);
        } catch (JSONException ignored) {
            // 由 ExceptionAspectJ 统一上报
        }
        return data;
    }

    private static void logEvaluationResult(String stage, SpeechCapabilityRequest request, String resultJson) {
        // 当前不输出评测结果日志
    }

    /**
     * Walks getBaseContext through ContextWrappers until an Activity is found. A chain that ends
     * in a non-wrapper context returns null.
     */
    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * Same walk as findActivity, but it also tests the final non-wrapper context before giving up.
     */
    private static SpeechAudioSessionHost findAudioSessionHost(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof SpeechAudioSessionHost) {
                return (SpeechAudioSessionHost) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return current instanceof SpeechAudioSessionHost ? (SpeechAudioSessionHost) current : null;
    }
}
