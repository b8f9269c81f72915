/*
 * Runs speech evaluation sessions by feeding audio into an evaluating service and relaying its
 * results, audio paths and failures to listeners on the UI thread. initEvaluate must run first: it
 * rebuilds the shared request, chunk size, timeouts and save paths that every later step reads.
 * Online sessions record from the microphone and either stream each recorded chunk (streaming
 * mode) or only record and encode locally (record-only mode). Offline sessions read an existing
 * file in chunks chosen by its extension. The volatile busy flags, the speex conversion flag and
 * two timeout runnables on one Handler keep at most one session active and end a session whose
 * final response never arrives.
 */
package com.iflytek.api.grpc.evaluate;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import fenlalor.ChineseEvaluation;

import com.google.protobuf.ByteString;
import com.iflytek.api.AICallBack;
import com.iflytek.api.AISDKConfigManager;
import com.iflytek.api.Ai;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.base.EduAIEvaluateConstant;
import com.iflytek.api.base.SpeechConstant;
import com.iflytek.api.callback.EduAIAudioRecordInterceptor;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAIEvaluateParams;
import com.iflytek.config.AIConfig;
import com.iflytek.config.EduAIRecorderConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.mode.response.setting.GrpcConfig;
import com.iflytek.mp3recorder.IChangeMp3ToPcmCallback;
import com.iflytek.mp3recorder.VoiceUtils;
import com.iflytek.serivces.audio.BaseRecorder;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.evaluating.EduAIEvaluatingService;
import com.iflytek.serivces.grpc.evaluating.EduAIEvaluationRequest;
import com.iflytek.speex.processor.SpeexEncodeProcessor;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIAudioFileUtils;
import com.iflytek.utils.EduAINetUtils;
import com.iflytek.utils.EduAIStringUtils;
import com.iflytek.utils.FileUtils;
import com.iflytek.utils.PermissionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: AI测评SDK
 */
public class EduAIEvaluateManager {

    /**
     * Selects the record-only path. When the mode stored by initEvaluate equals this value,
     * doOnlineEvaluating calls recordVoice, which records and encodes locally and never sends
     * chunks or sets the stream callback. Every other mode value streams through
     * onlineEvaluatingDetails.
     */
    public static final int EVALUATE_MODE_ASYNC = 1;
    private static final String TAG = AIConfig.TAG + "_EduAiEvaluateManager";
    private static final String SPEEX_NAME = "speex";
    /**
     * Used only to align the streaming chunk size in initEvaluate when the format is speex; the
     * offline pcm branch aligns its chunks to 1280 bytes instead.
     */
    public static final int SPEEX_UNIT_LENGTH = 636;
    private final static String NET_DECTOR_THREAD = "net_dector_job";
    public static String DEFAULT_VOICE_EVALUATE_SAVE_NAME = "evaluateProgress";
    /**
     * The back (eos) and front (bos) timeouts start at 2000 and 3000. They change only when
     * initEvaluate gets a positive value, so a zero or negative value keeps whatever an earlier
     * initEvaluate stored.
     */
    private int eos = 2000;
    private int bos = 3000;
    private boolean vadEnable = false;

    /**
     * Holds what getApplicationContext returns rather than the passed context, so no Activity is
     * kept alive. When it is null, isDestroyContext returns true and the start methods report a
     * failure.
     */
    private Context mContext;//上下文
    private MicroRecorder microRecorder;
    /**
     * Replaced by every initEvaluate and reused for the whole session. Each chunk overwrites its
     * audio data before it is registered with the service, so every other field must be set before
     * recording starts.
     */
    private EduAIEvaluationRequest request;
    private EduAIEvaluatingService evaluatingService;

    /**
     * Receives online callbacks. realCancelOnlineEvaluate and a too-short stopOnlineEvaluating set
     * it to null, after which every null-checked callback is dropped without a report.
     */
    private EduAIEvaluateListener onlineListener;
    /**
     * Set only when offlineEvaluating runs, that is, once a first chunk or decoded buffer is sent.
     * offlineRunnable reads it and does nothing while it is null.
     */
    private EduAIOfflineEvaluateListener offlineEvaluateListener;

    private SpeexEncodeProcessor speexEncodeProcessor;
    /**
     * True while the finished online recording is re-encoded from pcm to speex on a worker thread.
     * doOnlineEvaluating refuses to start meanwhile, and either the end of that conversion or
     * realCancelOnlineEvaluate resets it.
     */
    private volatile AtomicBoolean isChangeSpeex = new AtomicBoolean(false);

    /**
     * Extension of the offline file, chosen in offlineDetails; stopOfflineEvaluating and
     * cancelOfflineEvaluating reset it to empty.
     */
    private String suffix;
    private boolean isMp3StopedOffine = true;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the manager. That thread must have a Looper, and both timeout runnables run
     * on it.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds between stopping the audio and the timeout firing. initEvaluate overwrites it,
     * and with a value of zero or less neither stop path posts a timeout.
     */
    private int streamTimeout = 60000;
    /**
     * Chunk size in bytes for offline file reads. initEvaluate sets it and startOfflineEvaluating
     * rejects 192000 or more. The offline pcm branch rounds it up to a multiple of 1280 in place,
     * so the rounded value stays until the next initEvaluate.
     */
    private int localTransmission = 3840;
    /**
     * Delay handed to the file readers together with each chunk size; initEvaluate copies it from
     * the params.
     */
    private long localDelayTime = 1;
    private int mEvaluateMode;

    private long timeLimitStartEvaluating;

    private long timeLimitStartOfflineEvaluating;

    /**
     * Minus one means no recorded chunk has arrived in the current recording. Both recorder
     * listeners stamp it on the first chunk, and both start paths reset it just before
     * startRecord. stopOnlineEvaluating reads minus one as a recording too short to evaluate.
     */
    private long mRecordDataTime = -1;

    /**
     * Can replace each recorded chunk before it is sent, but only in streaming mode; recordVoice
     * does not consult it. A caller-driven cancel drops it, while a forced start keeps it.
     */
    private EduAIAudioRecordInterceptor recordInterceptor;

    /**
     * Posted by stopEvaluationServiceOffline and removed by any offline response, stream failure,
     * cancel or new start. When it fires, service resources are released on the handler thread,
     * and the timeout failure is reported on the UI thread, where the offline busy flag is also
     * cleared.
     */
    private Runnable offlineRunnable = new Runnable() {
        @Override
        public void run() {
            Logcat.i(TAG, "offlineRunnable =" + offlineEvaluateListener);
            if (offlineEvaluateListener != null) {
                evaluatingService.releaseResource();
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRunningOffline = false;
                        offlineEvaluateListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR, "FAIL_STREAM_TIME_OUT"));
                    }
                });

            }
        }
    };

    /**
     * Posted by stopOnlineEvaluateService after streamTimeout and removed by a last result, a
     * stream failure, a cancel or a new start. When it fires, it stops the recorder and releases
     * the service on the UI thread even without a listener; only the failure report and clearing
     * the busy flag need one.
     */
    private Runnable onlineRunnable = new Runnable() {
        @Override
        public void run() {
            Logcat.i(TAG, "offlineRunnable =" + onlineListener);
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // stopMicroRecorder returns without stopping anything while an offline session
                    // is marked running.
                    stopMicroRecorder();
                    evaluatingService.releaseResource();
                    if (onlineListener != null) {
                        isRunningOnline = false;
                        onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR, "FAIL_STREAM_TIME_OUT"));
                    }
                }
            });
        }
    };

    private EduAIEvaluateManager() {
    }

    public void setRecordInterceptor(EduAIAudioRecordInterceptor recordInterceptor) {
        this.recordInterceptor = recordInterceptor;
    }

    /**
     * Swaps the extension after the last dot for .speex, so /x/rec.pcm becomes /x/rec.speex and
     * the speex file sits beside the pcm file. Empty input gives null. A path with no dot makes
     * substring(0, -1) throw, and the caller's catch turns that into a pcm-only result.
     */
    private String getSpeexPathFromPcm(String path) {
        if (TextUtils.isEmpty(path)) return null;
        int index = path.lastIndexOf(".");
        String substring = path.substring(0, index);
        return substring + ".speex";
    }

    public EduAIEvaluateManager(@NotNull Context context) {
        // Delegates with a null recorder config, which is handed to MicroRecorder as it is.
        this(context, null);
    }

    public EduAIEvaluateManager(@NotNull Context context, EduAIRecorderConfig recorderConfig) {
        // All collaborators are created here, so an instance is usable only through a constructor
        // that takes a context; initEvaluate still has to run before any start call.
        initEvaluateResource(context, recorderConfig);
    }

    /**
     * 初始化测评服务所需要用到的资源
     *
     * @param context 上下文
     */
    private void initEvaluateResource(@NotNull Context context, EduAIRecorderConfig recorderConfig) {
        if (context != null) {
            // Only the application context is kept, and the service below is initialised with that
            // same context.
            this.mContext = context.getApplicationContext();
        }
        // The recorder, encoder and service exist before initEvaluate runs; initEvaluate later
        // points the recorder and the encoder at the save folder and file name.
        request = new EduAIEvaluationRequest();
        microRecorder = new MicroRecorder(recorderConfig);
        speexEncodeProcessor = new SpeexEncodeProcessor();
        evaluatingService = new EduAIEvaluatingService();
        evaluatingService.init(mContext);

        // Above API level 30, the default save folder moves into the app's external cache
        // directory. AIConfig fields are static, so this changes the default for every instance,
        // and initEvaluate uses it whenever the params name no folder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && null != context.getExternalCacheDir()) {
            AIConfig.DEFAULT_VOICE_SAVE_PATH = context.getExternalCacheDir().getAbsolutePath() + "/AudioRecordFile";
        }

        Logcat.i(TAG, "init");
    }

    public void setOnlineEvaluateRetryTimes(int timesValue) {
        return;
    }

    /**
     * 初始化测评请求对象
     * 必填字段：发音文本或发音文本 ID（paperId），它们两个必须选其一，否则返回 false
     *
     * @param param 测评参数
     */
    public boolean initEvaluate(EduAIEvaluateParams param) {
        // A null param returns false before anything changes, so the previous request and settings
        // stay in force.
        if (param == null) {
            return false;
        }

        // The service receives the raw params first; the request built below is what actually
        // travels with each chunk.
        evaluatingService.setEduAIParams(param);
        request = new EduAIEvaluationRequest();
        // The paper text is sent as UTF-8 bytes. A blank paper leaves it null, so the final check
        // then requires a paperId instead.
        if (!BaseUtils.isEmptyStr(param.getPaper())) {
            request.setPaper(ByteString.copyFromUtf8(param.getPaper()));
        } else {
            request.setPaper(null);
        }

        // Remote gRPC settings for the evaluate service override the caller. A non-empty audio
        // type replaces the format, and a positive buffer size is written back into the param
        // object, so the caller's params object changes too.
        GrpcConfig grpcConfig = AISDKConfigManager.get().getGrpcConfig("evaluate");
        String format = param.getFormat();
        if (grpcConfig != null) {
            if (!TextUtils.isEmpty(grpcConfig.getAudioType())) {
                format = grpcConfig.getAudioType();
            }
            //配置中为单位时长录音的的缓存
            if (grpcConfig.getAudioBuf() > 0) {
                param.setLocalTransmission(grpcConfig.getAudioBuf());
            }
        }
        request.setFormat(format);
        if (TextUtils.equals(SPEEX_NAME, format)) {
            // The chunk is cut down to whole speex units of SPEEX_UNIT_LENGTH bytes so no unit is
            // split across two sends. For example, 3840 / 636 = 6, giving 6 * 636 = 3816. Any
            // value under 636 becomes 0. The test reads the format written to the request above,
            // which may be the grpc-configured audio type.
            localTransmission = (param.getLocalTransmission() / SPEEX_UNIT_LENGTH) * SPEEX_UNIT_LENGTH;
        } else {
            localTransmission = param.getLocalTransmission();
        }

        // Delay, encryption, psc and stream timeout are copied without the positive-only guard
        // used for the front and back timeouts, so a zero value passes straight through.
        localDelayTime = param.getLocalDelayTime();
        request.setEncrypt(param.isEncrypt());
        request.setPsc(param.isPsc());
        streamTimeout = param.getStreamTimeout();
        evaluatingService.setStreamTimeout(streamTimeout);
        String topicType = param.getTopicType();
        // Calling equals on the constant means a null topic type fails both tests and maps to
        // READ_SYLLABLE, just as any unrecognised value does.
        if (EduAIEvaluateConstant.EduAITopicType.TOPIC_TYPE_READ_WORD.equals(topicType)) {
            request.setTopicType(ChineseEvaluation.TopicType.READ_WORD);
        } else if (EduAIEvaluateConstant.EduAITopicType.TOPIC_TYPE_READ_CHAPTER.equals(topicType)) {
            request.setTopicType(ChineseEvaluation.TopicType.READ_CHAPTER);
        } else {
            request.setTopicType(ChineseEvaluation.TopicType.READ_SYLLABLE);
        }
        request.setLanguage(param.getLanguage());
        //生成请求实体
        if (BaseUtils.isEmptyMap(param.getEngineParam())) param.setEngineParam(new HashMap<>());
        request.setEngineParam(param.getEngineParam());
        request.setVersion(param.getVersion());

        // The save name goes into a static AIConfig field shared by every instance. A blank name,
        // or a missing recorder, falls back to the default name.
        if (!BaseUtils.isEmptyStr(param.getFileName()) && microRecorder != null) {
            AIConfig.BASE_VOICE_SAVE_NAME = param.getFileName();
        } else {
            AIConfig.BASE_VOICE_SAVE_NAME = AIConfig.DEFAULT_VOICE_SAVE_NAME;
        }
        if (microRecorder != null) {
            microRecorder.setFileName(AIConfig.BASE_VOICE_SAVE_NAME);
        }
        // The folder also lands in a static field. With no folder, the default path is used, which
        // may have been redirected to the cache directory at construction. The recorder receives
        // the path in both branches through the call below.
        if (!BaseUtils.isEmptyStr(param.getFolder()) && microRecorder != null) {
            AIConfig.BASE_VOICE_SAVE_PATH = param.getFolder();
            microRecorder.setPathName(AIConfig.BASE_VOICE_SAVE_PATH);
        } else {
            AIConfig.BASE_VOICE_SAVE_PATH = AIConfig.DEFAULT_VOICE_SAVE_PATH;
        }

        if (microRecorder != null) {
            microRecorder.setPathName(AIConfig.BASE_VOICE_SAVE_PATH);
        }
        // The encoder is given the same folder and name as the recorder, so its output file sits
        // with the recording; recordVoice later reports the file found at the encoder's
        // getFilePath.
        if (speexEncodeProcessor != null) {
            speexEncodeProcessor.setFilePath(microRecorder.getPathName(), microRecorder.getFileName());
        }
        // The front and back timeouts change only for positive values; otherwise the earlier
        // values stay.
        if (param.getFrontTimeout() > 0) {
            bos = param.getFrontTimeout();
        }
        if (param.getBackTimeout() > 0) {
            eos = param.getBackTimeout();
        }
        vadEnable = param.isVadEnable();
        // The stored mode decides, at the next start, between streaming and record-only recording.
        mEvaluateMode = param.getMode();

        // A non-positive maximum leaves the recorder's previous limit in place.
        if (param.getMaxRecordMillisecond() > 0 && microRecorder != null) {
            microRecorder.setMaxRecordMillisecond(param.getMaxRecordMillisecond());
        }
        // Cleans the engine params in place. Entries with an empty or null key are removed through
        // the iterator, which avoids a ConcurrentModificationException, and empty or null values
        // become empty strings. Replacing the value of an existing key is not a structural change
        // for a HashMap, so the loop carries on. For example, an empty key with value x, a with
        // null and b with 1 leave only a with an empty string and b with 1.
        Map<String, String> engineParam = request.getEngineParam();
        for (Iterator<Map.Entry<String, String>> it = engineParam.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            if (entry == null) continue;
            if (TextUtils.isEmpty(entry.getKey())) {
                it.remove();
                continue;
            }
            if (TextUtils.isEmpty(entry.getValue())) {
                engineParam.put(entry.getKey(), "");
            }
        }
        // A paperId from the params always wins. With none, any paperId left in the caller's
        // engine map is removed, so only the param field decides it.
        if (!BaseUtils.isEmptyStr(param.getPaperId())) {
            engineParam.put("paperId", BaseUtils.getString(param.getPaperId()));
        } else {
            engineParam.remove("paperId");
        }
        request.setEngineParam(engineParam);
        //是否都没有传，均为true,则表示没有传入发音文本或存储在硬盘上的考试文本 ID
        boolean isAllEmpty = (request.getPaper() == null || request.getPaper().isEmpty());
        if (isAllEmpty && BaseUtils.isEmptyStr(request.getEngineParam().get("paperId"))) {
            return false;
        }
        Logcat.i(TAG, "initEvaluate");
        return true;
    }

    public boolean startOnlineEvaluating(EduAIEvaluateListener listener) {
        return doOnlineEvaluating(false, listener);
    }

    public boolean forceStartOnlineEvaluating(EduAIEvaluateListener listener) {
        // Clearing the online busy flag lets the busy check pass over a running online session,
        // which doOnlineEvaluating then cancels without onCanceled. A running offline session
        // still blocks the start.
        isRunningOnline = false;
        return doOnlineEvaluating(true, listener);
    }

    /**
     * @param isForceStart true like forceStartOnlineEvaluating; false like startOnlineEvaluating
     */
    private boolean doOnlineEvaluating(boolean isForceStart, EduAIEvaluateListener listener) {
        // A null listener returns false with only a log entry, since every other failure is
        // reported through the listener.
        if (listener == null) {
            Logcat.e(TAG, "listener is null");
            return false;
        }
        // Context and network failures are reported both through the listener and as false, before
        // any state has changed.
        if (mContext == null) {
            listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            return false;
        }
        if (mContext != null && !EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.i(AIConfig.TAG, "startEvaluationService 1001");
            if (listener != null) {
                listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            }
            return false;
        }
        // Only one session may run at a time. An online or offline session in progress is rejected
        // with the busy error, unless forceStartOnlineEvaluating has cleared the online flag.
        if (isRunningOnline || isRunningOffline) {
            listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_IS_RUNNING, EduAIErrorConfig.EduAIErrorMsg.FAIL_IS_RUNNING));
            return false;
        }
        // An unfinished pcm-to-speex conversion from the previous recording also counts as busy;
        // that conversion still uses the shared encoder and reports through onlineListener.
        if (isChangeSpeex != null && isChangeSpeex.get()) {
            listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_IS_RUNNING, EduAIErrorConfig.EduAIErrorMsg.FAIL_IS_RUNNING));
            return false;
        } else {
            if (isChangeSpeex != null) {
                isChangeSpeex.set(false);
            }
        }

        timeLimitStartEvaluating = System.currentTimeMillis();

        // Both timeout runnables are removed, so a timeout armed by an earlier session cannot fail
        // this one.
        removeCallbacks();
        removeOfflineCallbacks();
        //强制取消其他测评
        if (isForceStart) {
            realCancelOnlineEvaluate(false);
        }

        // The service's end flag is reset before any audio is sent for the new session.
        evaluatingService.setEvaluationEndFlag(false);
        onlineListener = listener;
        // Only streaming mode installs the stream callback. Record-only mode never registers the
        // request, so no evaluation results arrive there, only audio paths.
        if (EVALUATE_MODE_ASYNC != mEvaluateMode) {
            evaluatingService.setStreamCallback(callBack);
            onlineEvaluatingDetails();
        } else {
            recordVoice();
        }

        Logcat.i(TAG, "startOnlineEvaluating " + mEvaluateMode + " " + request.isPsc() + " " + request.getTopicType());

        // True only means that recording was requested; recorder and service failures arrive later
        // through onEvaluateFailure.
        return true;
    }

    /**
     * Streaming mode installs a recorder listener on the shared recorder, replacing any earlier
     * one. The listener encodes each chunk when the format is speex and sends it to the service.
     * When the recording ends, it signals the end of audio and reports the saved files.
     */
    protected void onlineEvaluatingDetails() {
        Logcat.i(TAG, "onlineEvaluatingDetails");
        microRecorder.setMicroRecordListener(new MicroRecordListener() {
            @Override
            public void onError(Exception error) {
                Logcat.i(AIConfig.TAG, "stopMicroRecorder onError onlineEvaluatingDetails ");
                // Closes the stream before anything else, then ends the speex encoder session when
                // one is in use, and finally reports the recorder's message. When speex is
                // configured but the encoder or context is missing, the failure carries
                // FAIL_RECORD_SPEEX_ERROR instead.
                evaluatingService.closeEvaluationService();
                if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                    if (speexEncodeProcessor == null || mContext == null) {
                        isRunningOnline = false;
                        timeLimitStartEvaluating = System.currentTimeMillis();
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                            EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_ERROR));
                                }
                            }
                        });
                        return;
                    } else {
                        Logcat.i(TAG, "onError: onEnd()");
                        speexEncodeProcessor.onEnd(mContext);
                    }
                }
                // Without a context, no failure callback is posted from here.
                if (isDestroyContext()) {
                    Logcat.i(AIConfig.TAG, "recite is stoped");
                    return;
                }
                isRunningOnline = false;
                timeLimitStartEvaluating = System.currentTimeMillis();
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onlineListener != null) {
                            onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                    error.getMessage()));
                        }
                    }
                });

            }

            @Override
            public void onRecordData(byte[] data, long timestamp, int volume) {
                // Runs for each recorded chunk. It stamps the first-chunk time and posts the
                // volume to the UI thread. It then hands the chunk, possibly replaced by the
                // interceptor, to inputAudioData, which sends it only while isRunningOnline is
                // true.
                Logcat.i(TAG, "onlineEvaluatingDetails " + timestamp + " " + (data != null ? data.length : 0));
                if (-1 == mRecordDataTime) mRecordDataTime = System.currentTimeMillis();
                if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                    if (speexEncodeProcessor == null || mContext == null) {
                        isRunningOnline = false;
                        timeLimitStartEvaluating = System.currentTimeMillis();
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                            EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_DATA));
                                }
                            }
                        });

                        return;
                    }
                }
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onlineListener != null) {
                            onlineListener.onEvaluateVolumeChange(volume);
                        }
                    }
                });
                // The interceptor may return null or an empty array; inputAudioData then drops
                // that chunk.
                inputAudioData(recordInterceptor != null ? recordInterceptor.onRecordData(data, timestamp) : data);

            }

            @Override
            public void recorderFinish(Map<String, String> outPaths) {
                // The order here matters. stopOnlineEvaluateService first tells the service that
                // no more audio follows and arms the timeout. Then the speex encoder session
                // opened in startRecord is ended, and only after that are the saved files
                // reported.
                Logcat.i(AIConfig.TAG, "stopMicroRecorder onRecorderFinish onlineEvaluatingDetails ");
                timeLimitStartEvaluating = System.currentTimeMillis();
                stopOnlineEvaluateService();
                if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                    if (speexEncodeProcessor == null || mContext == null) {
                        isRunningOnline = false;

                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR, ""));
                                }
                            }
                        });
                        return;
                    } else {
                        Logcat.i(TAG, "recorderFinish: onEnd()");
                        speexEncodeProcessor.onEnd(mContext);
                    }
                }

                //以防界面已销毁
                if (isDestroyContext()) {
                    return;
                }

                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onlineListener != null) {
                            // The audio path is reported once per recording: the pcm path alone,
                            // the pcm path with a speex file, or two empty strings when the
                            // recorder gave no pcm path.
                            if (request != null && outPaths != null && outPaths.get("pcm") != null) {
                                String pcm = outPaths.get("pcm");
                                if (request.getFormat().equals(SPEEX_NAME)) {
                                    if (speexEncodeProcessor == null || mContext == null || TextUtils.isEmpty(pcm)) {
                                        timeLimitStartEvaluating = System.currentTimeMillis();
                                        onlineListener.onEvaluateAudioPath(pcm, "");
                                        return;
                                    }
                                    // 在子线程中将 pcm 文件转为 speex 文件
                                    ThreadUtils.getInstance().getThreadRun(new ThreadUtils.DealWithRunnable() {
                                        @Override
                                        public void dealWithCallBack() {
                                            try {
                                                // Set while the shared encoder is busy here;
                                                // doOnlineEvaluating rejects new sessions until it
                                                // is cleared below or in the catch.
                                                if (isChangeSpeex != null) {
                                                    isChangeSpeex.set(true);
                                                }
                                                speexEncodeProcessor.onBegin(mContext);
                                                String speexPath = getSpeexPathFromPcm(pcm);
                                                File file = new File(speexPath);
                                                if (file.exists()) file.delete();
                                                // The whole pcm file is held in memory for the
                                                // single process call.
                                                byte[] bytes = EduAIAudioFileUtils.readStream(pcm);
                                                byte[] result = speexEncodeProcessor.process(mContext, bytes);
                                                Logcat.i(TAG,"recorderFinish 1: onEnd()");
                                                speexEncodeProcessor.onEnd(mContext);
                                                Logcat.i(bytes.length + "    ---    " + result.length);
                                                if (!TextUtils.isEmpty(speexPath)) {
                                                    EduAIAudioFileUtils.writeFile(speexPath, result, new EduAIAudioFileUtils.IWriteFileCallBack() {
                                                        @Override
                                                        public void error() {
                                                            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    timeLimitStartEvaluating = System.currentTimeMillis();
                                                                    if (onlineListener != null) {
                                                                        onlineListener.onEvaluateAudioPath(pcm, "");
                                                                    }
                                                                }
                                                            });

                                                        }

                                                        @Override
                                                        public void success() {
                                                            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    File speexFile = new File(speexPath);
                                                                    timeLimitStartEvaluating = System.currentTimeMillis();
                                                                    if (speexFile.exists()) {
                                                                        if (onlineListener != null) {
                                                                            onlineListener.onEvaluateAudioPath(pcm, speexPath);
                                                                        }
                                                                    } else {
                                                                        if (onlineListener != null) {
                                                                            onlineListener.onEvaluateAudioPath(pcm, "");
                                                                        }
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    });
                                                }
                                                if (isChangeSpeex != null) {
                                                    isChangeSpeex.set(false);
                                                }
                                            } catch (Exception e) {
                                                Logcat.e(Log.getStackTraceString(e));
                                                if (isChangeSpeex != null) {
                                                    isChangeSpeex.set(false);
                                                }
                                                timeLimitStartEvaluating = System.currentTimeMillis();
                                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (onlineListener != null) {
                                                            onlineListener.onEvaluateAudioPath(pcm, "");
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    });


                                } else {
                                    timeLimitStartEvaluating = System.currentTimeMillis();
                                    onlineListener.onEvaluateAudioPath(pcm, "");
                                }
                            } else {
                                timeLimitStartEvaluating = System.currentTimeMillis();
                                onlineListener.onEvaluateAudioPath("", "");
                            }
                        }
                    }
                });
            }

            @Override
            public void startRecord() {
                // Opens the speex encoder session before any chunk can be encoded and posts
                // onBeginOfEvaluating. Only then does it set isRunningOnline, the flag that lets
                // inputAudioData start sending.
                if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                    if (speexEncodeProcessor == null || mContext == null) {
                        isRunningOnline = false;

                        timeLimitStartEvaluating = System.currentTimeMillis();
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                            EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                }
                            }
                        });
                        return;
                    }
                    speexEncodeProcessor.onBegin(mContext);
                }
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onlineListener != null) {
                            onlineListener.onBeginOfEvaluating();
                        }
                    }
                });
                isRunningOnline = true;
            }
        });

        // Reset just before recording, so a stop that comes before the first chunk is reported as
        // too short.
        mRecordDataTime = -1;

        microRecorder.startRecord();

    }

    /**
     * Record-only mode: this recorder listener never sends audio to the service. With the speex
     * format, each chunk goes through the encoder calls that take an extra true argument, and at
     * the finish the encoder's own file path is reported; otherwise only the pcm file is reported.
     * No stream callback is set, so no evaluation results arrive in this mode.
     */
    protected void recordVoice() {
        Logcat.i(TAG, "recordVoice");
        microRecorder.setMicroRecordListener(new MicroRecordListener() {
            @Override
            public void onError(Exception error) {
                Logcat.i(AIConfig.TAG, "stopMicroRecorder onError onlineEvaluatingDetails ");
                // Clears the busy flag at once, unlike the streaming listener, then closes the
                // stream and ends the encoder session before reporting.
                isRunningOnline = false;
                evaluatingService.closeEvaluationService();
                if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                    if (speexEncodeProcessor == null || mContext == null) {
                        isRunningOnline = false;
                        timeLimitStartEvaluating = System.currentTimeMillis();
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                            EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_ERROR));
                                }
                            }
                        });
                        return;
                    } else {
                        speexEncodeProcessor.onEnd(mContext, true);
                    }
                }
                if (isDestroyContext()) {
                    Logcat.i(AIConfig.TAG, "recite is stopped");
                    return;
                }
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onlineListener != null) {
                            onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR, error.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onRecordData(byte[] data, long timestamp, int volume) {
                // Stamps the first-chunk time so stopOnlineEvaluating can detect a too-short
                // recording; the chunk itself only feeds the encoder and the volume callback.
                if (-1 == mRecordDataTime) mRecordDataTime = System.currentTimeMillis();
                if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                    if (speexEncodeProcessor == null || mContext == null) {
                        isRunningOnline = false;
                        timeLimitStartEvaluating = System.currentTimeMillis();
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                            EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_DATA));
                                }
                            }
                        });

                        return;
                    }
                    speexEncodeProcessor.process(mContext, data, true);
                }
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onlineListener != null) {
                            onlineListener.onEvaluateVolumeChange(volume);
                        }
                    }
                });
            }

            @Override
            public void recorderFinish(Map<String, String> outPaths) {
                // Ends the encoder session, then reports the speex file at the encoder's path if
                // it exists, or else the pcm path alone. For other formats, the pcm path is
                // reported only if that file exists, or else two empty strings. isRunningOnline is
                // cleared at the end, since no stream response will clear it in this mode.
                Logcat.i(AIConfig.TAG, "stopMicroRecorder onRecorderFinish onlineEvaluatingDetails ");
                if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                    if (speexEncodeProcessor == null || mContext == null) {
                        isRunningOnline = false;

                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR, ""));
                                }
                            }
                        });
                        return;
                    } else {
                        speexEncodeProcessor.onEnd(mContext, true);
                    }
                }

                //以防界面已销毁
                if (isDestroyContext()) {
                    return;
                }

                if (onlineListener != null) {
                    if (request != null && outPaths != null && outPaths.get("pcm") != null) {
                        String pcm = outPaths.get("pcm");
                        if (request.getFormat().equals(SPEEX_NAME)) {
                            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    File speexFile = new File(speexEncodeProcessor.getFilePath());
                                    if (speexFile.exists()) {
                                        if (onlineListener != null) {
                                            onlineListener.onEvaluateAudioPath(pcm, speexEncodeProcessor.getFilePath());
                                        }
                                    } else {
                                        if (onlineListener != null) {
                                            onlineListener.onEvaluateAudioPath(pcm, "");
                                        }
                                    }
                                }
                            });

                        } else {
                            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    File pcmFile = new File(pcm);
                                    if (pcmFile.exists()) {
                                        if (onlineListener != null) {
                                            onlineListener.onEvaluateAudioPath(pcm, "");
                                        }
                                    } else {
                                        if (onlineListener != null) {
                                            onlineListener.onEvaluateAudioPath("", "");
                                        }
                                    }
                                }
                            });

                        }
                    } else {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateAudioPath("", "");
                                }
                            }
                        });

                    }
                }
                isRunningOnline = false;
            }

            @Override
            public void startRecord() {
                // Opens the encoder session for speex and marks the session running; unlike
                // streaming mode, no onBeginOfEvaluating is posted.
                if (request != null && request.getFormat().equals(SPEEX_NAME)) {

                    if (speexEncodeProcessor == null || mContext == null) {
                        isRunningOnline = false;
                        timeLimitStartEvaluating = System.currentTimeMillis();
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                            EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                }
                            }
                        });
                        return;
                    }
                    speexEncodeProcessor.onBegin(mContext, true);
                }

                isRunningOnline = true;
            }
        });

        mRecordDataTime = -1;

        microRecorder.startRecord();
    }

    /**
     * 启动离线测评
     *
     * @param filePath 音频路径
     * @param listener 回调监听
     */
    public void startOfflineEvaluating(String filePath, @NotNull EduAIOfflineEvaluateListener listener) {
        // Every check and the start itself sit in a try that also catches Error, so anything
        // thrown during setup becomes a CODE_EVALUATING_ERROR failure with the offline busy flag
        // cleared.
        try {
            // A null context is reported with the same network error as a missing network.
            if (mContext == null || mContext == null || !EduAINetUtils.isNetworkAvailable(mContext)) {
                Logcat.i(AIConfig.TAG, "startEvaluationService 1001");
                if (listener != null) {
                    listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
                }
                return;
            }
            Logcat.d(TAG, "startOfflineEvaluating: request = ", request);
            Logcat.d(TAG, "startOfflineEvaluating: contextWeakReference =" + (mContext == null) +
                    "  mContext = " + (mContext == null ? "false" : mContext == null) + "  isRunningOffline =" + isRunningOffline + "  isRunningOnline =" + isRunningOnline);

            // Chunk sizes of 192000 bytes or more are refused with the generic unavailable error.
            if (localTransmission >= 192000) {
                listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "条件不满足"));
                return;
            }
            // Missing permissions, a missing file or any running session all give the same
            // unavailable error, so the message does not say which check failed.
            if (mContext == null || mContext == null || !PermissionUtils.getInstance().hasAllPermissions(mContext) ||
                    !FileUtils.isFileExist(filePath) || isRunningOffline || isRunningOnline) {
                listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "条件不满足"));
                return;
            }
            // Both timeout runnables are cleared, so a pending online or offline timeout cannot
            // end this new session.
            timeLimitStartOfflineEvaluating = System.currentTimeMillis();
            removeOfflineCallbacks();
            removeCallbacks();

            if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                if (speexEncodeProcessor == null || mContext == null) {
                    isRunningOffline = false;
                    timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onlineListener != null) {
                                onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                        EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                            }
                        }
                    });
                    return;
                }
            }

            // The end flag is reset here; isRunningOffline is set later, in offlineDetails, once a
            // usable extension is found.
            evaluatingService.setEvaluationEndFlag(false);

            offlineDetails(filePath, listener);

        }catch (Exception | Error e){
            isRunningOffline = false;
            listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR, e.getMessage()));
        }
    }

    /**
     * Chooses a reader by the file's extension and sends the audio through offlineEvaluating:
     * chunk by chunk for speex, pcm and other files, or as one decoded buffer for mp3. The
     * extension is the text after the last dot. rec.pcm gives pcm, a name with no dot gives the
     * whole name and falls to the default branch, and only a name ending in a dot gives an empty
     * suffix.
     */
    protected void offlineDetails(String filePath, @NotNull EduAIOfflineEvaluateListener listener) {
        File file = new File(filePath);
        try {
            suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        } catch (Exception e) {
            suffix = "";
        }
        // An empty suffix ends here without marking the session running. A failure reaches this
        // listener only when the request format is speex and the encoder and context exist; for
        // other formats the call returns with no callback.
        if (TextUtils.isEmpty(suffix)) {
            if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                if (speexEncodeProcessor != null && mContext != null) {
                    isRunningOffline = false;
                    listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "条件不满足"));
                } else {
                    isRunningOffline = false;
                    timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onlineListener != null) {
                                onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                        EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                            }
                        }
                    });
                }
            }
            return;
        }
        // Marked running before the asynchronous read starts, so a second start is rejected while
        // chunks are still being sent.
        isRunningOffline = true;
        switch (suffix) {
            case "speex":
                // The file is already speex, so chunks are read with mode 0 and sent unchanged.
                // Right after initEvaluate, a speex request has localTransmission aligned to whole
                // 636-byte units.
                EduAIAudioFileUtils.readOfflineDelay(localTransmission, filePath, localDelayTime, speexEncodeProcessor, 0, new EduAIAudioFileUtils.OnReadBytesListener() {

                    @Override
                    public void onComplete() {
                        // Reaching the end of the file ends the stream and arms the offline
                        // timeout through stopOfflineEvaluating on the UI thread.
                        Logcat.i(TAG, "onComplete");
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopOfflineEvaluating();
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // On a read error, the flag is cleared and the stream closed on the
                        // reader's callback; stopping and reporting happen on the UI thread.
                        Logcat.i("onError");
                        isRunningOffline = false;
                        evaluatingService.closeEvaluationService();
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopOfflineEvaluating();
                                if (listener != null) {
                                    listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR, e.getMessage()));
                                }
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onProgress(byte[] buffer, long seek) {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each chunk is sent on the UI thread by overwriting the shared
                                // request's audio and registering it again.
                                Logcat.i(TAG, "speex onProgress = " + buffer.length);
                                request.setAudioData(com.google.protobuf.ByteString.copyFrom(buffer));
                                offlineEvaluating(listener);
                            }
                        });

                    }
                });
                break;
            case "mp3":
                // The whole mp3 is converted to pcm first. formatOver is handled as a failure with
                // the same message as onFail but a literal code instead of the named constant.
                VoiceUtils.getInstance().mp32Pcm(filePath, new IChangeMp3ToPcmCallback() {
                    @Override
                    public void formatOver() {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isRunningOffline = false;
                                stopOfflineEvaluating();
                                if (listener != null) {
                                    listener.onEvaluateFailure(new EduAIError("80008", EduAIErrorConfig.EduAIErrorMsg.FAIL_SYNTHESIZER_CHANGER_TO_MP3));
                                }
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isRunningOffline = false;
                                stopOfflineEvaluating();
                                if (listener != null) {
                                    listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_CHANGER_TO_MP3, EduAIErrorConfig.EduAIErrorMsg.FAIL_SYNTHESIZER_CHANGER_TO_MP3));
                                }
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The whole decoded buffer goes out as a single request; unlike
                                // the chunked branches, success here does not call
                                // stopOfflineEvaluating.
                                request.setAudioData(com.google.protobuf.ByteString.copyFrom(bytes));
                                offlineEvaluating(listener);
                            }
                        });
                    }
                });
                break;
            case "pcm":
                // For speex requests, the encoder session is opened and the chunk size is rounded
                // up to a multiple of 1280 bytes. For example, 3816 gives ceil(2.98) = 3, so 3840,
                // while 3840 stays 3840. The reader then gets mode 1; for other formats it gets
                // mode 0.
                if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                    speexEncodeProcessor.onBegin(mContext);
                    localTransmission = (int) Math.ceil(localTransmission * 1.0 / 1280.0) * 1280;
                }
                EduAIAudioFileUtils.readOfflineDelay(localTransmission, filePath, localDelayTime, speexEncodeProcessor, (request != null && request.getFormat().equals(SPEEX_NAME)) ? 1 : 0, new EduAIAudioFileUtils.OnReadBytesListener() {

                    @Override
                    public void onComplete() {
                        // The encoder session is ended before the stream is stopped, so the
                        // encoder is finished by the time stopOfflineEvaluating runs on the UI
                        // thread.
                        if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                            if (speexEncodeProcessor == null || mContext == null) {
                                isRunningOffline = false;
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (onlineListener != null) {
                                            onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                    EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                        }
                                    }
                                });
                                return;
                            } else {
                                speexEncodeProcessor.onEnd(mContext);
                            }
                        }
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopOfflineEvaluating();
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // Read errors also end the encoder session for speex; then the stream is
                        // stopped, the flag cleared and the error reported on the UI thread.
                        if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                            if (speexEncodeProcessor == null || mContext == null) {
                                isRunningOffline = false;
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (onlineListener != null) {
                                            onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                    EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                        }
                                    }
                                });
                                return;
                            } else {
                                speexEncodeProcessor.onEnd(mContext);
                            }
                        }

                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopOfflineEvaluating();
                                isRunningOffline = false;
                                if (listener != null) {
                                    listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR, e.getMessage()));
                                }
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onProgress(byte[] buffer, long seek) {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each chunk from the reader is sent as it arrives, on the UI
                                // thread.
                                request.setAudioData(com.google.protobuf.ByteString.copyFrom(buffer));
                                offlineEvaluating(listener);
                            }
                        });
                    }
                });
                break;
            default:
                // Any other extension is read with the plain file reader, which takes no encoder;
                // speex requests therefore encode each chunk themselves in onProgress.
                FileUtils.readOfflineDelay(localTransmission, filePath, localDelayTime, new FileUtils.OnReadBytesListener() {

                    @Override
                    public void onComplete() {
                        // Same ending as the pcm branch: end the encoder session for speex, then
                        // stop the stream on the UI thread.
                        if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                            if (speexEncodeProcessor == null || mContext == null) {
                                isRunningOffline = false;
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (onlineListener != null) {
                                            onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                    EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                        }
                                    }
                                });
                                return;
                            } else {
                                speexEncodeProcessor.onEnd(mContext);
                            }
                        }
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopOfflineEvaluating();
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                            if (speexEncodeProcessor == null || mContext == null) {
                                isRunningOffline = false;
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (onlineListener != null) {
                                            onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                    EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                        }
                                    }
                                });
                                return;
                            } else {
                                speexEncodeProcessor.onEnd(mContext);
                            }
                        }

                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopOfflineEvaluating();
                                isRunningOffline = false;
                                if (listener != null) {
                                    listener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR, e.getMessage()));
                                }
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onProgress(byte[] buffer, long seek) {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When speex is configured, each raw chunk is encoded on the UI
                                // thread before sending, and the encode time is logged; otherwise
                                // the chunk goes out unchanged.
                                if (request != null && request.getFormat().equals(SPEEX_NAME)) {
                                    if (speexEncodeProcessor == null || mContext == null) {
                                        isRunningOffline = false;
                                        timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (onlineListener != null) {
                                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                            EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                                }
                                            }
                                        });
                                        return;
                                    }
                                    long start = System.currentTimeMillis();
                                    byte[] encoded = speexEncodeProcessor.process(mContext, buffer);
                                    Logcat.i(TAG, "process run: time = " + (System.currentTimeMillis() - start));
                                    request.setAudioData(com.google.protobuf.ByteString.copyFrom(encoded));
                                    offlineEvaluating(listener);
                                } else {
                                    request.setAudioData(com.google.protobuf.ByteString.copyFrom(buffer));
                                    offlineEvaluating(listener);
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * 获取离线测评的路由
     *
     * @param listener 回调监听
     */
    private void getOfflineRoute(String file, @NotNull EduAIOfflineEvaluateListener listener) {
        Ai.getInstance().getAIBaseRoute("", "", "", new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError error) {
                Logcat.w(TAG, "onFailure error=" + error.getMessage());
                BaseService.BASEAIGRPCURL = "grpc-test.example:9097";
                //暂时不处理错误异常 直接开始测评
                offlineDetails(file, listener);
            }

            @Override
            public void onResponse(EduAIRouteResponse response) {
                if (response != null && response.getData() != null && EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEAIGRPCURL = response.getData().getDomain();
                } else {
                    BaseService.BASEAIGRPCURL = "grpc-test.example:9097";
                }
                offlineDetails(file, listener);
            }
        });
    }

    /**
     * 获取在线测评的路由
     */
    private void getOnlineRoute(@NotNull EduAIEvaluateListener listener) {
        Ai.getInstance().getAIBaseRoute("", "", "", new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError error) {
                Logcat.w(TAG, "onFailure error=" + error.getMessage());
                BaseService.BASEAIGRPCURL = "grpc-test.example:9097";
                //暂时不处理错误异常 直接开始测评
                onlineEvaluatingDetails();
            }

            @Override
            public void onResponse(EduAIRouteResponse response) {
                if (response != null && response.getData() != null && EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEAIGRPCURL = response.getData().getDomain();
                } else {
                    BaseService.BASEAIGRPCURL = "grpc-test.example:9097";
                }
                onlineEvaluatingDetails();

            }
        });
    }

    /**
     * True only when the manager was built without a context; the recorder listeners use it to
     * skip their callbacks.
     */
    private boolean isDestroyContext() {
        return mContext == null;
    }

    /**
     * 离线评测，接受数据
     */
    protected void offlineEvaluating(@NotNull EduAIOfflineEvaluateListener listener) {
        // Runs once for every offline chunk. It stores the listener, installs a fresh stream
        // callback and registers the shared request whose audio was just replaced, so each chunk's
        // callback replaces the previous one.
        offlineEvaluateListener = listener;
        evaluatingService.setStreamCallback(new BaseEduAICallback<EduAIEvaluateBean>() {
            @Override
            public void onStreamComplete() {
                Logcat.i(TAG, "OfflineEvaluation onStreamComplete ");
            }

            @Override
            public void onStreamFailure(EduAIError error) {
                // A stream failure stops both file readers so no further chunks are sent, clears
                // the busy flag and the offline timeout, and reports the error on the UI thread.
                Logcat.e(TAG, "OfflineEvaluation onStreamFailure error=" + error.toString());
                isRunningOffline = false;

                //停止掉线后的线程
                removeOfflineCallbacks();
                EduAIAudioFileUtils.closeOfflineThread();
                FileUtils.closeOfflineThread();
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onEvaluateFailure(error);
                        }
                    }
                });
            }

            @Override
            public void onStreamResponse(String code, String desc, EduAIEvaluateBean evaluateBean) {
                // Any response, not only a final one, clears the offline busy flag; the timeout is
                // removed on the UI thread before the result is forwarded.
                Logcat.i(TAG, "OfflineEvaluation onStreamResponse " + listener);
                isRunningOffline = false;

                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeOfflineCallbacks();
                        if (listener != null) {
                            listener.onEvaluateStreamResponse(code, desc, evaluateBean);
                        }
                    }
                });
            }
        });

        evaluatingService.registerEvaluationService(request);
    }

    /**
     * 等待返回最后结果
     */
    private void stopOnlineEvaluateService() {
        // Signals the service that no more audio follows, then arms onlineRunnable after
        // streamTimeout. No timeout is armed when there is no request, when auto_tracking in the
        // engine params equals the enable value, or when streamTimeout is zero or less. Calling
        // removeCallbacks first keeps at most one timeout pending.
        evaluatingService.stopEvaluationService();

        if (request == null) {
            return;
        }

        if (BaseUtils.equals(request.getEngineParam().get("auto_tracking"), SpeechConstant.Value.AUTO_TRACKING_ENABLE)) {
            return;
        }

        if (streamTimeout > 0) {
            removeCallbacks();
            handler.postDelayed(onlineRunnable, streamTimeout);
        }
    }

    /**
     * Sends the same end-of-audio signal for offline sessions. The timeout is armed only while
     * isRunningOffline is true, so once a response has cleared the flag, no timeout is posted.
     */
    private void stopEvaluationServiceOffline() {
        evaluatingService.stopEvaluationService();

        if (streamTimeout > 0 && isRunningOffline) {
            removeOfflineCallbacks();
            handler.postDelayed(offlineRunnable, streamTimeout);
        }
    }

    /**
     * Busy flags read by the start checks and by inputAudioData; they are volatile because
     * recorder, reader, stream and UI-thread callbacks all write them.
     */
    private volatile boolean isRunningOnline;
    private volatile boolean isRunningOffline;

    /**
     * 结束测评 在线
     */
    public void stopOnlineEvaluating() {
        Logcat.i(TAG, "stopOnlineEvaluating");
        // With no recorded chunk yet, the too-short failure is reported directly on the calling
        // thread and the listener is dropped, so the recorder's later finish callback reports
        // nothing to the caller. The recorder is stopped in both cases. When data exists, the
        // results arrive through the recorder and stream callbacks.
        if ( mRecordDataTime == -1) {
            //没有录取数据时候，直接提示录音过短
            isRunningOnline = false;
            if (onlineListener != null) {
                onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_RECORD_TIME_TO_SHORT_ERROR, EduAIErrorConfig.EduAIErrorMsg.FAIL_EVALUATING_RECORD_TIME_TO_SHORT_ERROR));
                onlineListener = null;
            }
            mRecordDataTime = -1;
        }
        stopMicroRecorder();
    }

    /**
     * 取消测评：如果已经开始录音，则直接自动取消，
     * 如果没有开始录音，在建立链接过程中进行了取消，则直接取消链接，然后回调onCanceled
     */
    public synchronized void cancelOnlineEvaluate() {
        Logcat.i(TAG, "cancelOnlineEvaluate");
        // Because the method is synchronized, two calls to it cannot run at once. onCanceled
        // reaches a listener that is still set, even if nothing was running.
        realCancelOnlineEvaluate(true);
    }

    /**
     * Stops the recorder, detaches its listener, closes the stream and clears the busy and
     * conversion flags. With isNeedCallback, the listener gets onCanceled on the UI thread and is
     * cleared there. Without it, the listener is cleared at once, so a forced start can store its
     * own right after.
     */
    private void realCancelOnlineEvaluate(boolean isNeedCallback) {
        stopMicroRecorder();
        if (microRecorder != null) microRecorder.setMicroRecordListener(null);
        evaluatingService.closeEvaluationService();
        this.isRunningOnline = false;
        if (isChangeSpeex != null) {
            isChangeSpeex.set(false);
        }
        if (isNeedCallback) {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onlineListener != null) {
                        onlineListener.onCanceled();
                    }
                    onlineListener = null;
                }
            });
        } else {
            onlineListener = null;
        }

        // The online timeout is removed so it cannot report a failure for the cancelled session.
        removeCallbacks();
        // Only a caller-driven cancel drops the interceptor; a forced start keeps it for the new
        // session.
        if (isNeedCallback) {
            recordInterceptor = null;
        }
    }

    /**
     * Stops both file readers, removes the offline timeout and closes the stream without any
     * callback. The finally block resets suffix and the busy flag even if closing throws.
     */
    public void cancelOfflineEvaluating() {
        try {
            removeOfflineCallbacks();
            EduAIAudioFileUtils.closeOfflineThread();
            FileUtils.closeOfflineThread();
            evaluatingService.closeEvaluationService();
        } catch (Error | Exception e) {
            Logcat.i(AIConfig.TAG, e.getMessage());
        } finally {
            isMp3StopedOffine = true;
            suffix = "";
            isRunningOffline = false;
        }
    }

    /**
     * 结束测评 离线
     */
    public void stopOfflineEvaluating() {
        // Ends an offline stream by stopping the readers and signalling end of audio with a
        // timeout armed. While an online session is running, only suffix is reset.
        try {
            if (!isRunningOnline) {
                EduAIAudioFileUtils.closeOfflineThread();
                FileUtils.closeOfflineThread();
                stopEvaluationServiceOffline();
            }
        } catch (Error | Exception e) {
            Logcat.i(AIConfig.TAG, e.getMessage());
        } finally {
            isMp3StopedOffine = true;
            suffix = "";
        }
    }

    /**
     * 停止录音
     */
    private boolean stopMicroRecorder() {
        // Returns true when a stop was issued, when there is no recorder, or when stopping threw.
        // Returns false when an offline session is running or the recorder was not recording, so
        // an offline session blocks this overload entirely.
        try {
            Logcat.i("start end");
            if (isRunningOffline) {
                return false;
            }
            if (microRecorder == null) {
                return true;
            }
            if (microRecorder.isRecording()) {
                microRecorder.stopRecord();
                return true;
            }
        } catch (Error | Exception e) {
            Logcat.i(AIConfig.TAG, e.getMessage());
            return true;
        } finally {
            Logcat.i("end");
        }

        return false;
    }

    /**
     * Unlike the no-argument overload, this one is not blocked by an offline session, and its
     * callback tells the stream callbacks when the recorder has finished and which files it wrote.
     */
    private void stopMicroRecorder(BaseRecorder.IAudioCallback callback) {
        if (microRecorder != null) {
            microRecorder.stopRecord(callback);
        }
    }

    public boolean isRunningOnline() {
        return isRunningOnline;
    }

    /**
     * Stream callback for streaming mode, installed by doOnlineEvaluating. Intermediate results
     * are forwarded as they come. A last result or a failure stops the recorder and is delivered
     * after the pcm path once the recorder reports its files, or directly if the recorder reports
     * success or an error.
     */
    private BaseEduAICallback<EduAIEvaluateBean> callBack = new BaseEduAICallback<EduAIEvaluateBean>() {
        @Override
        public void onStreamComplete() {

        }

        @Override
        public void onStreamFailure(EduAIError error) {
            //报错误 需要停止录音
            Logcat.i(AIConfig.TAG, "stopMicroRecorder onStreamFailure ");
            // The timeout is removed and resources are released before the recorder is stopped, so
            // the timeout cannot report a second failure for the same session.
            removeCallbacks();
            evaluatingService.releaseResource();
            stopMicroRecorder(new BaseRecorder.IAudioCallback() {
                @Override
                public void onError(Error e) {
                    Logcat.i(AIConfig.TAG, "stopMicroRecorder onError ");
                    evaluatingService.releaseResource();
                    evaluatingService.closeEvaluationService();
                    onEvaluateFailure(error);
                }

                @Override
                public void onRecorderFinish(Map<String, String> outPaths) {
                    // The pcm path is reported before the failure, so the listener already has the
                    // file when it learns of the error.
                    Logcat.i(AIConfig.TAG, "stopMicroRecorder onRecorderFinish ");
                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onlineListener != null) {
                                if (outPaths != null && outPaths.get("pcm") != null) {
                                    onlineListener.onEvaluateAudioPath(outPaths.get("pcm"), "");
                                } else {
                                    onlineListener.onEvaluateAudioPath("", "");
                                }
                                onlineListener.onEvaluateFailure(error);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    Logcat.i(AIConfig.TAG, "stopMicroRecorder onSuccess ");
                    onEvaluateFailure(error);
                }
            });

            // These lines run right after the stop is requested, without waiting for the recorder
            // callbacks.
            timeLimitStartEvaluating = System.currentTimeMillis();
            isRunningOnline = false;
        }

        @Override
        public void onStreamResponse(String code, String desc, EduAIEvaluateBean result) {
            // Every response marks the session running, which keeps inputAudioData sending during
            // intermediate results.
            isRunningOnline = true;
            // For the last result, onEndOfSpeech is posted first, then the timeout is removed and
            // the busy flag cleared. The result itself is delivered only once the recorder stops:
            // after the pcm path on finish, or directly on success or error.
            if (result.isLast()) {
                Logcat.i(TAG, "is last");
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onlineListener != null) {
                            onlineListener.onEndOfSpeech();
                        }
                    }
                });
                removeCallbacks();
                isRunningOnline = false;
                stopMicroRecorder(new BaseRecorder.IAudioCallback() {
                    @Override
                    public void onError(Error error) {
                        isRunningOnline = false;
                        evaluatingService.releaseResource();
                        evaluatingService.closeEvaluationService();
                        onEvaluateStreamResponse(code, desc, result);
                    }

                    @Override
                    public void onRecorderFinish(Map<String, String> outPaths) {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    if (outPaths != null && outPaths.get("pcm") != null) {
                                        onlineListener.onEvaluateAudioPath(outPaths.get("pcm"), "");
                                    } else {
                                        onlineListener.onEvaluateAudioPath("", "");
                                    }
                                    onlineListener.onEvaluateStreamResponse(code, desc, result);
                                }
                                timeLimitStartEvaluating = System.currentTimeMillis();

                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        onEvaluateStreamResponse(code, desc, result);
                    }
                });
                timeLimitStartEvaluating = System.currentTimeMillis();

            } else {
                onEvaluateStreamResponse(code, desc, result);
            }

        }

    };


    /**
     * Posts a failure to the online listener on the UI thread. The listener is read when the post
     * runs, so a cancel in between suppresses the failure.
     */
    private void onEvaluateFailure(EduAIError error) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onlineListener != null) {
                    onlineListener.onEvaluateFailure(error);
                }
                timeLimitStartEvaluating = System.currentTimeMillis();
            }
        });

    }

    /**
     * Posts a result to the online listener on the UI thread; the listener is likewise read only
     * when the post runs.
     */
    private void onEvaluateStreamResponse(String code, String desc, EduAIEvaluateBean result) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onlineListener != null) {
                    onlineListener.onEvaluateStreamResponse(code, desc, result);
                }
            }
        });
        timeLimitStartEvaluating = System.currentTimeMillis();
    }

    /**
     * Sends whatever audio the shared request currently holds; callers overwrite that audio first.
     */
    private void registerEvaluationService(EduAIEvaluationRequest request) {
        evaluatingService.registerEvaluationService(request);
    }

    /**
     * Removes a pending online timeout; has no effect when none is pending.
     */
    private void removeCallbacks() {
        Logcat.i(TAG, "removeCallbacks");
        if (handler != null && onlineRunnable != null)
            handler.removeCallbacks(onlineRunnable);
    }

    /**
     * Offline counterpart of removeCallbacks, used by every offline start, response, failure and
     * cancel.
     */
    private void removeOfflineCallbacks() {
        Logcat.i(TAG, "removeOfflineCallbacks");
        if (handler != null && offlineRunnable != null)
            handler.removeCallbacks(offlineRunnable);
    }

    private void requestEvaluateServer(byte[] buffer) {

        request.setAudioData(com.google.protobuf.ByteString.copyFrom(buffer));
        registerEvaluationService(request);
    }

    private void saveEvaluatingData(byte[] buffer) {
    }

    /**
     * Sends one recorded chunk in streaming mode. Null or empty chunks are dropped, and so are
     * chunks that arrive before startRecord sets isRunningOnline or after a last result or failure
     * clears it. For speex requests, each chunk is encoded with the session opened in startRecord.
     * The shared request's audio is then replaced and registered, so each chunk becomes one
     * service call.
     */
    private void inputAudioData(byte[] bytes) {
        if (!isRunningOnline) {
            Logcat.i(TAG, "录音器未开启或已停止，不允许数据输入");
            return;
        }

        if (bytes == null || bytes.length == 0) {
            Logcat.i(TAG, "输入的数据为空，不进行处理");
            return;
        }
        //speex
        byte[] resultData = bytes;
        if (request != null && request.getFormat().equals(SPEEX_NAME)) {
            if (speexEncodeProcessor != null && mContext != null) {
                resultData = speexEncodeProcessor.process(mContext, bytes);
                Logcat.i(TAG, "speex org " + (bytes != null ? bytes.length : 0) + " out " + (resultData != null ? resultData.length : 0));
            }
        }


        request.setAudioData(com.google.protobuf.ByteString.copyFrom(resultData));
        registerEvaluationService(request);
    }

}
