/*
 * Runs one oral evaluation session at a time: start checks the microphone permission and the
 * credential, opens a recording in the audio store, and hands the SDK engine start to a single
 * background thread, while stop, cancel and release queue further engine calls on that same
 * thread. Engine events come back through EngineCallback and are re-posted to the main looper.
 * They are dropped unless their generation number still matches the live session, so late events
 * from a cancelled or replaced session cannot reach a new caller. When the SDK stops recording,
 * finishes or fails, the WAV is finished once through the audio store, and every waiting event
 * shares that result before the caller hears onRecordStopped, onResult or onError. Session state
 * lives in plain fields that clearRunning resets together.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 腾讯口语评测 Service 后台运行管理，集中处理启动、停止、取消、防串包和最终结果投递。
 */
final class OralEvaluationService {

    /**
     * Events delivered to the caller of start. Engine events arrive through posts to the main
     * looper, while rejections found inside start itself are reported synchronously on the calling
     * thread. Every onError and onResult arrives while isRunning is already false, except BUSY,
     * which leaves the existing session running.
     */
    interface Callback {
        /**
         * 录音已经开始。
         */
        void onRecordStarted(OralAudioStore.RecordInfo recordInfo);

        /**
         * 录音已经结束，携带最终录音信息。
         */
        void onRecordStopped(OralAudioStore.RecordInfo recordInfo);

        void onVolumeDb(float volumeDb);

        void onVad();

        /**
         * resultJson is passed straight through from the SDK; recordInfo is the finished WAV, or
         * null if the store finished with none.
         */
        void onResult(String resultJson, OralAudioStore.RecordInfo recordInfo);

        /**
         * code is one of BUSY, MIC_PERMISSION_DENIED, CREDENTIAL_MISSING, CREDENTIAL_EXPIRED,
         * SDK_INIT_FAILED or EVALUATION_FAILED; message is the exception message, the exception's
         * toString when that message is null, or the SDK's own text.
         */
        void onError(String code, String message);
    }

    /**
     * Seconds of margin passed, together with the current time, to the credential expiry check in
     * start.
     */
    private static final long CREDENTIAL_SAFE_WINDOW_SECONDS = 120;

    private final OralAudioStore audioStore;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single worker thread for every engine call, so start, stop, cancel and release reach the SDK
     * in submission order; a cancel queued right after a start runs only after that start task
     * returns.
     */
    private final ExecutorService sdkExecutor = Executors.newSingleThreadExecutor();
    /**
     * Callbacks waiting on one outstanding finishAsync; recordFinishing guards it, so several
     * engine events trigger only a single WAV finish.
     */
    private final List<OralAudioStore.FinishCallback> pendingFinishCallbacks =
            new ArrayList<OralAudioStore.FinishCallback>();

    private TencentOralEvaluationEngine engine;
    private Callback callback;
    private OralAudioStore.RecordInfo recordInfo;
    private OralEvaluationStartParams runningParams;
    /**
     * Incremented on every start and every clearRunning; each EngineCallback keeps the value from
     * its own start, and isActiveGeneration compares against it. Example: start makes it 1 and
     * cancel makes it 2, so a late onFinish carrying 1 is ignored.
     */
    private long sessionGeneration;
    private boolean running;
    /**
     * recordFinished means recordInfo holds the finished WAV; recordFinishing means a finishAsync
     * call is outstanding; recordStopNotified limits onRecordStopped to one call per session.
     */
    private boolean recordFinished;
    private boolean recordFinishing;
    private boolean recordStopNotified;
    /**
     * Wall-clock milliseconds at which the SDK reported that recording started; 0 means no start
     * was seen, which yields a duration of 0.
     */
    private long recordStartAt;

    OralEvaluationService(OralAudioStore audioStore) {
        this.audioStore = audioStore;
    }

    boolean isRunning() {
        return running;
    }

    /**
     * Checks run in this order: busy, permission, credential presence, token without an expiry
     * time, then expiry. Each failure reports onError and changes no state. Only after all of them
     * pass is state reset and the engine start queued.
     */
    void start(Context context, OralEvaluationStartParams params, Callback callback) {
        if (running) {
            SpeechCapabilityDiagnostics.info("口语评测Service启动失败：已有运行中任务");
            callback.onError("BUSY", "oral evaluation is running");
            return;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            SpeechCapabilityDiagnostics.info("口语评测Service启动失败：麦克风权限缺失");
            callback.onError("MIC_PERMISSION_DENIED", "record audio permission denied");
            return;
        }
        TencentSoeCredential credential = params.credential;
        if (credential == null || !credential.isValid()) {
            SpeechCapabilityDiagnostics.info("口语评测Service启动失败：腾讯凭证缺失");
            callback.onError("CREDENTIAL_MISSING", "missing tencent soe credential");
            return;
        }
        if (credential.hasTokenWithoutExpiredTime()) {
            SpeechCapabilityDiagnostics.info("口语评测Service启动失败：临时token缺少过期时间");
            callback.onError("CREDENTIAL_MISSING", "missing tencent soe credential expiredTime");
            return;
        }
        // The current time is converted from milliseconds to seconds before the credential
        // compares it, along with the 120-second window.
        if (credential.isExpired(System.currentTimeMillis() / 1000L, CREDENTIAL_SAFE_WINDOW_SECONDS)) {
            SpeechCapabilityDiagnostics.info("口语评测Service启动失败：腾讯凭证已过期");
            callback.onError("CREDENTIAL_EXPIRED", "tencent soe credential expired");
            return;
        }

        try {
            SpeechCapabilityDiagnostics.info("口语评测Service启动SDK："
                    + "recordId=" + params.recordId
                    + ", questionId=" + params.questionId
                    + ", evalType=" + params.evalType);
            // State is set before the SDK task is queued, so events the engine posts back find the
            // session active under the new generation.
            this.callback = callback;
            final long generation = ++sessionGeneration;
            running = true;
            recordFinished = false;
            recordFinishing = false;
            recordStopNotified = false;
            pendingFinishCallbacks.clear();
            runningParams = params;
            // This call may throw IOException. runningParams is already set at this point, so the
            // catch below can delete the recording by its recordId.
            recordInfo = audioStore.start(params.questionId, params.recordId);
            final TencentOralEvaluationEngine startingEngine = new TencentOralEvaluationEngine(audioStore);
            engine = startingEngine;
            final boolean submitted = executeSdk(new Runnable() {
                @Override
                public void run() {
                    try {
                        SpeechCapabilityDiagnostics.info("口语评测Service后台启动SDK："
                                + "recordId=" + params.recordId);
                        // Runs on the SDK thread. The EngineCallback carries this start's
                        // generation, so its events are filtered against any later cancel or
                        // restart.
                        startingEngine.start(params, credential, new EngineCallback(generation));
                    } catch (RuntimeException error) {
                        ExceptionAspectJ.aspectOf()
                                .handleException(Factory.makeJP(ajc$tjp_3, OralEvaluationService.this, null, error));
                        try {
                            startingEngine.release();
                        } catch (RuntimeException releaseError) {
                            ExceptionAspectJ.aspectOf()
                                    .handleException(Factory.makeJP(ajc$tjp_4, OralEvaluationService.this, null, releaseError));
                            SpeechCapabilityDiagnostics.error("口语评测Service启动失败后释放SDK异常", releaseError);
                        }
                        // Handling that touches session fields is posted back to the main looper
                        // instead of running on the SDK thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleStartFailed(generation, startingEngine, callback, error);
                            }
                        });
                    }
                }
            });
            // Submission is rejected once release has shut the executor down; the opened recording
            // is then deleted directly, because the queue can no longer run that task.
            if (!submitted) {
                audioStore.cancel(params.recordId);
                handleStartFailed(
                        generation,
                        startingEngine,
                        callback,
                        new RejectedExecutionException("sdk executor is shutdown"));
            }
        } catch (IOException | RuntimeException error) {
            if (error instanceof IOException) {
                ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_0, this, null, error));
            }
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_1, this, null, error));
            SpeechCapabilityDiagnostics.error("口语评测Service启动SDK异常", error);
            // Clears state and queues engine release and recording deletion before reporting, so
            // the caller already sees isRunning false inside onError.
            resetAfterError();
            callback.onError("SDK_INIT_FAILED", message(error));
        }
    }

    /**
     * Asks the engine to stop recording but keeps the session running; results still arrive
     * through onStopRecord and onFinish. Does nothing when no engine is set.
     */
    void stop() {
        SpeechCapabilityDiagnostics.info("口语评测Service停止录音：等待SDK结果");
        TencentOralEvaluationEngine currentEngine = engine;
        if (currentEngine != null) {
            executeSdk(new Runnable() {
                @Override
                public void run() {
                    currentEngine.stop();
                }
            });
        }
    }

    /**
     * Engine and params are captured before clearRunning nulls them. Clearing first makes every
     * queued or posted event of this session fail the generation check, and no callback is sent to
     * the caller.
     */
    void cancel() {
        SpeechCapabilityDiagnostics.info("口语评测Service取消：释放SDK并删除未完成录音");
        TencentOralEvaluationEngine currentEngine = engine;
        OralEvaluationStartParams params = runningParams;
        clearRunning();
        executeSdk(new Runnable() {
            @Override
            public void run() {
                if (currentEngine != null) {
                    currentEngine.cancel();
                    currentEngine.release();
                }
                if (params != null) {
                    audioStore.cancel(params.recordId);
                }
            }
        });
    }

    /**
     * cancel queues its task before shutdown, and an ExecutorService still runs tasks queued
     * before shutdown, so the engine is released and the recording is deleted; any later
     * submission is rejected.
     */
    void release() {
        cancel();
        sdkExecutor.shutdown();
    }

    /**
     * Coalesces WAV finishing: the first caller starts finishAsync, later callers wait in
     * pendingFinishCallbacks, and once the file is finished, callers get the stored recordInfo at
     * once. Example: onStopRecord then onFinish arrive before the file is done; both wait on one
     * finishAsync and run in that order.
     */
    private void finishRecordIfNeeded(long generation, OralAudioStore.FinishCallback callback) {
        if (!isActiveGeneration(generation)) {
            return;
        }
        // Without params there is no recordId to finish, so the current recordInfo is reported as
        // it is.
        if (runningParams == null) {
            callback.onFinished(recordInfo);
            return;
        }
        if (recordFinished) {
            callback.onFinished(recordInfo);
            return;
        }
        pendingFinishCallbacks.add(callback);
        if (recordFinishing) {
            return;
        }
        recordFinishing = true;
        final String recordId = runningParams.recordId;
        // Duration is measured when the finish is requested, not when the file is done.
        final long durationMs = elapsedRecordMs();
        audioStore.finishAsync(recordId, durationMs, new OralAudioStore.FinishCallback() {
            @Override
            public void onFinished(final OralAudioStore.RecordInfo finishedRecordInfo) {
                // The session may have been cancelled or replaced while the file was being
                // finished; in that case the waiters are dropped.
                if (!isActiveGeneration(generation)) {
                    return;
                }
                SpeechCapabilityDiagnostics.info("口语评测录音文件已完成："
                        + "recordId=" + recordId
                        + ", durationMs=" + durationMs
                        + ", size=" + (finishedRecordInfo == null ? 0L : finishedRecordInfo.size));
                recordInfo = finishedRecordInfo;
                recordFinished = true;
                recordFinishing = false;
                // The list is copied and cleared before iterating because a waiter may call
                // clearRunning, which clears it. Waiters after that one then fail their own
                // generation check.
                List<OralAudioStore.FinishCallback> callbacks =
                        new ArrayList<OralAudioStore.FinishCallback>(pendingFinishCallbacks);
                pendingFinishCallbacks.clear();
                for (OralAudioStore.FinishCallback pendingCallback : callbacks) {
                    pendingCallback.onFinished(finishedRecordInfo);
                }
            }
        });
    }

    /**
     * Sends onRecordStopped at most once per session, since both onStopRecord and onFinish route
     * here.
     */
    private void notifyRecordStopped(Callback callback, OralAudioStore.RecordInfo stoppedRecordInfo) {
        if (recordStopNotified) {
            return;
        }
        recordStopNotified = true;
        SpeechCapabilityDiagnostics.info("口语评测通知录音结束："
                + "durationMs=" + (stoppedRecordInfo == null ? 0L : stoppedRecordInfo.durationMs)
                + ", size=" + (stoppedRecordInfo == null ? 0L : stoppedRecordInfo.size));
        if (callback != null) {
            callback.onRecordStopped(stoppedRecordInfo);
        }
    }

    /**
     * Works like cancel but does not call engine.cancel: after clearing state, it releases the
     * engine and deletes the recording on the SDK thread.
     */
    private void resetAfterError() {
        TencentOralEvaluationEngine currentEngine = engine;
        OralEvaluationStartParams params = runningParams;
        clearRunning();
        executeSdk(new Runnable() {
            @Override
            public void run() {
                if (currentEngine != null) {
                    currentEngine.release();
                }
                if (params != null) {
                    audioStore.cancel(params.recordId);
                }
            }
        });
    }

    /**
     * Queues the release on the SDK thread without touching session state; the engine field stays
     * set until clearRunning.
     */
    private void releaseEngine(TencentOralEvaluationEngine currentEngine) {
        TencentOralEvaluationEngine finishedEngine = currentEngine;
        if (finishedEngine != null) {
            executeSdk(new Runnable() {
                @Override
                public void run() {
                    finishedEngine.release();
                }
            });
        }
    }

    /**
     * Returns false instead of throwing when the executor has been shut down, so each caller
     * chooses its own fallback.
     */
    private boolean executeSdk(Runnable task) {
        try {
            sdkExecutor.execute(task);
            return true;
        } catch (RejectedExecutionException error) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_2, this, null, error));
            SpeechCapabilityDiagnostics.error("口语评测SDK线程任务提交失败", error);
            return false;
        }
    }

    private void handleStartFailed(
            long generation,
            TencentOralEvaluationEngine startingEngine,
            Callback callback,
            Throwable error) {
        // When this start is no longer the live session, because it was cancelled or replaced, the
        // failed engine is only released and no error reaches the current caller.
        if (!isActiveGeneration(generation) || engine != startingEngine) {
            releaseEngine(startingEngine);
            return;
        }
        SpeechCapabilityDiagnostics.error("口语评测Service后台启动SDK异常", error);
        resetAfterError();
        callback.onError("SDK_INIT_FAILED", message(error));
    }

    /**
     * Needs both running and a matching number: after clearRunning, running is false, and after a
     * new start the numbers differ.
     */
    private boolean isActiveGeneration(long generation) {
        return running && generation == sessionGeneration;
    }

    /**
     * Example: recordStartAt 1000 and now 4500 give 3500; a clock set back below recordStartAt
     * gives 0 instead of a negative value.
     */
    private long elapsedRecordMs() {
        if (recordStartAt <= 0) {
            return 0L;
        }
        return Math.max(0L, System.currentTimeMillis() - recordStartAt);
    }

    /**
     * Incrementing the generation here invalidates every callback and pending finish already
     * posted for the ending session.
     */
    private void clearRunning() {
        sessionGeneration++;
        running = false;
        recordFinished = false;
        recordFinishing = false;
        recordStopNotified = false;
        pendingFinishCallbacks.clear();
        recordStartAt = 0L;
        engine = null;
        runningParams = null;
        recordInfo = null;
        callback = null;
    }

    /**
     * Falls back to toString, so the message passed to onError is never null.
     */
    private static String message(Throwable error) {
        String message = error.getMessage();
        return message == null ? error.toString() : message;
    }

    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static catch-clause descriptors once, at class load. The catch blocks above pass
     * them, with the caught exception, to ExceptionAspectJ.handleException.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("OralEvaluationService.java", OralEvaluationService.class);
        ajc$tjp_0 = factory.makeSJP(
                "exception-handler",
                factory.makeCatchClauseSig(
                        "com.iflytek.elpmobile.pocketplayer.speech.OralEvaluationService",
                        "java.io.IOException",
                        "e"),
                114);
        ajc$tjp_1 = factory.makeSJP(
                "exception-handler",
                factory.makeCatchClauseSig(
                        "com.iflytek.elpmobile.pocketplayer.speech.OralEvaluationService",
                        "java.lang.RuntimeException",
                        "e"),
                114);
        ajc$tjp_2 = factory.makeSJP(
                "exception-handler",
                factory.makeCatchClauseSig(
                        "com.iflytek.elpmobile.pocketplayer.speech.OralEvaluationService",
                        "java.util.concurrent.RejectedExecutionException",
                        "e"),
                204);
        ajc$tjp_3 = factory.makeSJP(
                "exception-handler",
                factory.makeCatchClauseSig(
                        "com.iflytek.elpmobile.pocketplayer.speech.OralEvaluationService",
                        "java.lang.RuntimeException",
                        "<missing>"),
                101);
        ajc$tjp_4 = factory.makeSJP(
                "exception-handler",
                factory.makeCatchClauseSig(
                        "com.iflytek.elpmobile.pocketplayer.speech.OralEvaluationService",
                        "java.lang.RuntimeException",
                        "releaseError"),
                104);
    }

    /**
     * Bridges engine events from the SDK's calling thread to the main looper, each tagged with the
     * generation of the start that created it; every handler returns early once that generation is
     * no longer active.
     */
    private final class EngineCallback implements TencentOralEvaluationEngine.Callback {
        private final long generation;

        EngineCallback(long generation) {
            this.generation = generation;
        }

        @Override
        public void onStartRecord() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActiveGeneration(generation)) {
                        return;
                    }
                    // The duration passed to finishAsync is counted from this moment.
                    recordStartAt = System.currentTimeMillis();
                    SpeechCapabilityDiagnostics.info("腾讯口语SDK回调：开始录音");
                    Callback currentCallback = callback;
                    if (currentCallback != null) {
                        currentCallback.onRecordStarted(recordInfo);
                    }
                }
            });
        }

        @Override
        public void onVolumeDb(final float volumeDb) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActiveGeneration(generation)) {
                        return;
                    }
                    Callback currentCallback = callback;
                    if (currentCallback != null) {
                        currentCallback.onVolumeDb(volumeDb);
                    }
                }
            });
        }

        @Override
        public void onStopRecord() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActiveGeneration(generation)) {
                        return;
                    }
                    final Callback currentCallback = callback;
                    SpeechCapabilityDiagnostics.info("腾讯口语SDK回调：停止录音，准备完成WAV文件");
                    // onRecordStopped waits for the WAV to be finished, so the caller gets the
                    // final size and duration.
                    finishRecordIfNeeded(generation, new OralAudioStore.FinishCallback() {
                        @Override
                        public void onFinished(OralAudioStore.RecordInfo finishedRecordInfo) {
                            if (!isActiveGeneration(generation)) {
                                return;
                            }
                            notifyRecordStopped(currentCallback, finishedRecordInfo);
                        }
                    });
                }
            });
        }

        @Override
        public void onVad() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActiveGeneration(generation)) {
                        return;
                    }
                    Callback currentCallback = callback;
                    if (currentCallback != null) {
                        currentCallback.onVad();
                    }
                }
            });
        }

        @Override
        public void onError(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActiveGeneration(generation)) {
                        return;
                    }
                    final Callback currentCallback = callback;
                    SpeechCapabilityDiagnostics.info("腾讯口语SDK回调：评测错误，message=" + message);
                    final TencentOralEvaluationEngine currentEngine = engine;
                    // Release is queued on the SDK thread while the WAV is still finished, and
                    // nothing here deletes the recording, so the file is kept on evaluation
                    // failure.
                    releaseEngine(currentEngine);
                    finishRecordIfNeeded(generation, new OralAudioStore.FinishCallback() {
                        @Override
                        public void onFinished(OralAudioStore.RecordInfo finishedRecordInfo) {
                            if (!isActiveGeneration(generation)) {
                                return;
                            }
                            // State is cleared before onError, so the caller can start again from
                            // inside the callback.
                            clearRunning();
                            if (currentCallback != null) {
                                currentCallback.onError("EVALUATION_FAILED", message);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onFinish(final String resultJson) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActiveGeneration(generation)) {
                        return;
                    }
                    final Callback currentCallback = callback;
                    SpeechCapabilityDiagnostics.info("腾讯口语SDK回调：评测结果返回");
                    final TencentOralEvaluationEngine currentEngine = engine;
                    releaseEngine(currentEngine);
                    finishRecordIfNeeded(generation, new OralAudioStore.FinishCallback() {
                        @Override
                        public void onFinished(OralAudioStore.RecordInfo finishedRecordInfo) {
                            if (!isActiveGeneration(generation)) {
                                return;
                            }
                            // The order is onRecordStopped, then clearRunning, then onResult; if
                            // onStopRecord already sent the notice, the first call does nothing.
                            notifyRecordStopped(currentCallback, finishedRecordInfo);
                            clearRunning();
                            if (currentCallback != null) {
                                currentCallback.onResult(resultJson, finishedRecordInfo);
                            }
                        }
                    });
                }
            });
        }
    }
}
