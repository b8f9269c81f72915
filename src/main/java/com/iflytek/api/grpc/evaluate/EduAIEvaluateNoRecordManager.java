/*
 * Runs speech evaluation through an evaluating service for audio the caller supplies, either as
 * live chunks (online) or as a file read in timed chunks (offline); nothing here records sound.
 * initEvaluate has to come first: it builds the shared EduAIEvaluationRequest from the params and
 * returns false when neither paper text nor a paperId is given. For online use,
 * startOnlineEvaluatingWithoutRecorder installs callBack, inputAudioData sends each chunk
 * (speex-encoded when the format is speex), and stopOnlineEvaluatingWithoutRecorder ends the
 * stream and arms onlineRunnable as a timeout that the last response disarms. For offline use,
 * startOfflineEvaluating picks a reader by file extension, sends each chunk through
 * offlineEvaluating, and stopOfflineEvaluating arms offlineRunnable in the same way. The
 * isRunningOnline and isRunningOffline flags stop either mode from starting while one is active,
 * and listener callbacks go through ThreadUtils.runOnUiThread.
 */
package com.iflytek.api.grpc.evaluate;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import fenlalor.ChineseEvaluation;

import com.google.protobuf.ByteString;
import com.iflytek.api.AISDKConfigManager;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.base.EduAIEvaluateConstant;
import com.iflytek.api.base.SpeechConstant;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAIEvaluateParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.setting.GrpcConfig;
import com.iflytek.mp3recorder.IChangeMp3ToPcmCallback;
import com.iflytek.mp3recorder.VoiceUtils;
import com.iflytek.serivces.audio.BaseRecorder;
import com.iflytek.serivces.base.EduAIErrorConfig.EduAIErrorCode;
import com.iflytek.serivces.base.EduAIErrorConfig.EduAIErrorMsg;
import com.iflytek.serivces.grpc.evaluating.EduAIEvaluatingService;
import com.iflytek.serivces.grpc.evaluating.EduAIEvaluationRequest;
import com.iflytek.speex.processor.SpeexEncodeProcessor;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIAudioFileUtils;
import com.iflytek.utils.EduAINetUtils;
import com.iflytek.utils.FileUtils;
import com.iflytek.utils.PermissionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class EduAIEvaluateNoRecordManager {
    private static final String TAG = AIConfig.TAG + "_" + EduAIEvaluateNoRecordManager.class.getSimpleName();
    public static String DEFAULT_VOICE_EVALUATE_SAVE_NAME = "evaluateProgress"; //录音文件保存
    @SuppressWarnings("WeakerAccess")
    public static final int EVALUATE_MODE_ASYNC = 1; //评测识别模式
    /**
     * Checked by startOnlineEvaluatingWithoutRecorder, which refuses to start while it is true,
     * and set back to false by cancelOnlineEvaluate.
     */
    private volatile AtomicBoolean isChangeSpeex = new AtomicBoolean(false);  // 是否正在转换成 speex
    /**
     * Frame size that initEvaluate uses to round the speex chunk size down to whole frames.
     */
    public static final int SPEEX_UNIT_LENGTH = 636;//音频码流大小
    private Context mContext;

    private EduAIEvaluatingService evaluatingService;
    /**
     * This flag and isRunningOnline together gate both start methods: each refuses to begin while
     * either one is true, so an online session and an offline session never share the request and
     * service at the same time.
     */
    private boolean isRunningOffline; //离线测评是否正在进行
    private boolean isRunningOnline; //在线测评是否正在进行
    /**
     * Set when an online session starts and cleared by cancelOnlineEvaluate. Each posted delivery
     * checks it for null because a cancel can clear it between posting and running.
     */
    private EduAIEvaluateListener onlineListener;  //测评结果回调的接口
    /**
     * Stored by offlineEvaluating on every chunk. offlineRunnable has no listener parameter, so it
     * reports a timeout to whichever offline listener was stored last.
     */
    private EduAIOfflineEvaluateListener offlineEvaluateListener;  //测评结果回调的接口
    /**
     * Stamped with the current time whenever an online session starts, responds, fails or stops.
     */
    private long timeLimitStartEvaluating; //在线测评最近操作时间
    /**
     * Stamped when offline evaluation starts, fails, finishes or is refused for a missing speex
     * encoder.
     */
    private long timeLimitStartOfflineEvaluating; //离线测评开始时间
    @SuppressWarnings("FieldCanBeLocal")
    private int eos = 2000;  //后置静态音检测时间，单位毫秒
    @SuppressWarnings("FieldCanBeLocal")
    private int bos = 3000;  //前置静态音检测时间，单位毫秒
    @SuppressWarnings("FieldCanBeLocal")
    private boolean vadEnable = false;
    private int mEvaluateMode;  //测评模式
    /**
     * One encoder lasts as long as the manager. onBegin and onEnd bracket a speex session, and
     * process encodes chunks between them.
     */
    private SpeexEncodeProcessor speexEncodeProcessor;
    private boolean isMp3StopedOffine = true;
    /**
     * The request shared by both modes. initEvaluate replaces it. Each chunk overwrites its audio
     * data and is sent by registering the same object again, so the settings from the last
     * initEvaluate apply to every later session.
     */
    private EduAIEvaluationRequest request;
    /**
     * It is created without a Looper argument, so it posts to the looper of the thread that
     * constructs the manager. Both timeout runnables run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Replaced from the params by initEvaluate. A value of 0 or less means no timeout runnable is
     * ever posted.
     */
    private int streamTimeout = 60 * 1000;//默认超时60s
    /**
     * Chunk size in bytes handed to the file readers. initEvaluate sets it and rounds it down to
     * whole speex frames for speex; the pcm path may round it up again; startOfflineEvaluating
     * rejects 192000 or more.
     */
    private int localTransmission = 3840;//离线本地缓存音频码流大小
    /**
     * Passed to the file readers with each read call; initEvaluate copies it from the params.
     */
    private long localDelayTime = 1;
    private static final String NET_DECTOR_THREAD = "net_dector_job";
    /**
     * Extension of the current offline file. offlineDetails uses it to pick a reader, and it is
     * cleared when offline evaluation stops or is canceled.
     */
    private String suffix;    //音频流后缀
    /**
     * Offline timeout posted by stopEvaluationServiceOffline once the file has been sent. If no
     * response removes it within streamTimeout, it releases the service resources and reports
     * FAIL_STREAM_TIME_OUT. If no offline listener has been stored, it does nothing at all.
     */
    private Runnable offlineRunnable = new Runnable() {
        @Override
        public void run() {
            Logcat.i(TAG, "offlineRunnable =" + String.valueOf(offlineEvaluateListener));
            if (offlineEvaluateListener != null) {
                // Resources are released on the handler's thread; only the failure report is
                // posted to the UI thread.
                evaluatingService.releaseResource();
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        offlineEvaluateListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR, "FAIL_STREAM_TIME_OUT"));
                    }
                });
            }
        }
    };

    /**
     * Online timeout posted by stopOnlineEvaluateService. When it fires it moves to the UI thread,
     * clears the running flag, releases service resources and reports FAIL_STREAM_TIME_OUT. A last
     * response or a stream failure removes it before it can fire.
     */
    private Runnable onlineRunnable = new Runnable() {
        @Override
        public void run() {
            Logcat.i(TAG, "offlineRunnable =" + String.valueOf(onlineListener));
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopMicroRecorder();
                    isRunningOnline = false;
                    evaluatingService.releaseResource();
                    if (onlineListener != null) {
                        onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR, "FAIL_STREAM_TIME_OUT"));
                    }
                }
            });
        }
    };

    /**
     * Creates the encoder and the evaluating service once and initializes the service with the
     * context. On Android versions above R (API 30) it also points the static
     * AIConfig.DEFAULT_VOICE_SAVE_PATH at an AudioRecordFile folder in the external cache, which
     * affects every reader of that static. initEvaluate later replaces the request built here with
     * one made from the params.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public EduAIEvaluateNoRecordManager(@NotNull Context context) {
        if (null != context) {
            mContext = context;
        }
        request = new EduAIEvaluationRequest();
        speexEncodeProcessor = new SpeexEncodeProcessor();
        evaluatingService = new EduAIEvaluatingService();
        evaluatingService.init(mContext);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && null != mContext.getExternalCacheDir()) {
            AIConfig.DEFAULT_VOICE_SAVE_PATH = mContext.getExternalCacheDir().getAbsolutePath() + "/AudioRecordFile";
        }
        Logcat.i(TAG, "init");
    }

    /**
     * Stream callback for online sessions, installed by startOnlineEvaluatingWithoutRecorder.
     * offlineEvaluating installs a separate callback for offline chunks.
     */
    private BaseEduAICallback<EduAIEvaluateBean> callBack = new BaseEduAICallback<EduAIEvaluateBean>() {

        @Override
        public void onStreamFailure(EduAIError error) {
            // The timeout is removed first so that onlineRunnable cannot report a second failure
            // after this one. Then resources are released, the stream is stopped and the error is
            // posted to the listener.
            Logcat.i(AIConfig.TAG, "stopMicroRecorder onStreamFailure " + error.toString());
            removeCallbacks();//超时外停止。回调处理
            evaluatingService.releaseResource();
            stopMicroRecorder(null);//超时外停止。回调处理
            evaluatingService.stopEvaluationService();
            onEvaluateFailure(error);
            timeLimitStartEvaluating = System.currentTimeMillis();
            isRunningOnline = false;
        }

        @Override
        public void onStreamResponse(String code, String desc, EduAIEvaluateBean data) {
            // Every response marks the online session as running again. A non-final response that
            // arrives after stopOnlineEvaluatingWithoutRecorder sets the flag back to true until
            // the last one arrives or the online timeout fires.
            isRunningOnline = true;
            Logcat.i("--onStreamResponse", String.format("code=%s,desc=%s,islast=%s", code, desc, String.valueOf(data.isLast())));
            // Only the last response ends the session: onEndOfSpeech is posted, the timeout
            // removed and the flag cleared before the final result is posted. Earlier responses
            // are only forwarded.
            if (data.isLast()) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onlineListener != null) {
                            onlineListener.onEndOfSpeech();
                        }
                    }
                });
                removeCallbacks();//正常结束。回调处理
                isRunningOnline = false;
                onEvaluateStreamResponse(code, desc, data);
                timeLimitStartEvaluating = System.currentTimeMillis();
            } else {
                onEvaluateStreamResponse(code, desc, data);
            }
        }

        @Override
        public void onStreamComplete() {

        }
    };

    /**
     * Posts the error to the online listener; the timestamp is updated inside the posted runnable,
     * after delivery.
     */
    @SuppressWarnings("SameParameterValue")
    private void onEvaluateFailure(final EduAIError error) {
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
     * Posts a partial or final result to the online listener. Unlike onEvaluateFailure, it updates
     * the timestamp at once on the calling thread.
     */
    private void onEvaluateStreamResponse(final String code, final String desc, final EduAIEvaluateBean evaluateBean) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onlineListener != null) {
                    onlineListener.onEvaluateStreamResponse(code, desc, evaluateBean);
                }
            }
        });
        timeLimitStartEvaluating = System.currentTimeMillis();
    }

    private void registerEvaluationService(EduAIEvaluationRequest request) {
        evaluatingService.registerEvaluationService(request);
    }

    /**
     * Only cancels a pending onlineRunnable. If none is posted, Handler.removeCallbacks does
     * nothing.
     */
    private void removeCallbacks() {
        Logcat.i(TAG, "removeCallbacks");
        if (handler != null && onlineRunnable != null) {
            handler.removeCallbacks(onlineRunnable);
        }
    }

    /**
     * Only cancels a pending offlineRunnable; calling it when none is posted is harmless.
     */
    private void removeOfflineCallbacks() {
        Logcat.i(TAG, "removeOfflineCallbacks");
        if (handler != null && offlineRunnable != null) {
            handler.removeCallbacks(offlineRunnable);
        }
    }

    /**
     * Sends one chunk. The volume is posted to the listener, then the bytes are copied into the
     * shared request and the request is registered again. inputAudioData is the only caller here,
     * and it always passes volume 0.
     */
    private void requestEvaluateServer(final byte[] buffer, final int volume) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onlineListener != null) {
                    onlineListener.onEvaluateVolumeChange(volume);
                }
            }
        });
        // ByteString.copyFrom copies the array, so the caller can reuse its buffer once this
        // returns.
        request.setAudioData(ByteString.copyFrom(buffer));
        registerEvaluationService(request);
    }

    /**
     * Ends the offline stream. When a timeout is set and the offline flag is still true, it
     * re-arms offlineRunnable; removing it first keeps only one copy pending.
     * stopOfflineEvaluating calls this before its finally block clears the flag, which is why the
     * check sees true.
     */
    private void stopEvaluationServiceOffline() {
        evaluatingService.stopEvaluationService();
        if (streamTimeout > 0 && isRunningOffline) {
            removeOfflineCallbacks();
            handler.postDelayed(offlineRunnable, streamTimeout);
        }
    }

    /**
     * Ends the online stream and arms onlineRunnable. No timeout is posted when there is no
     * request or when the engine param auto_tracking equals AUTO_TRACKING_ENABLE; in that case
     * only a final response or a stream failure ends the session.
     */
    private void stopOnlineEvaluateService() {
        evaluatingService.stopEvaluationService();
        if (request == null) {
            return;
        }
        String autoTracking = request.getEngineParam().get("auto_tracking");
        if (BaseUtils.equals(autoTracking, SpeechConstant.Value.AUTO_TRACKING_ENABLE)) {
            return;
        }
        if (streamTimeout > 0) {
            removeCallbacks();
            handler.postDelayed(onlineRunnable, streamTimeout);
        }
    }

    // begin 预留接口

    public void setOnlineEvaluateRetryTimes(int onlineEvaluateRetryTimes) {

    }

    // end 预留接口

    @SuppressWarnings("WeakerAccess")
    public void cancelOfflineEvaluating() {
        // Abandons the offline session without telling any listener: the pending timeout is
        // removed, both reader threads are closed and the service connection is closed. Errors and
        // exceptions are only logged, and the finally block resets the offline state in every
        // case.
        try {
            removeOfflineCallbacks();
            EduAIAudioFileUtils.closeOfflineThread();
            FileUtils.closeOfflineThread();
            // 关闭连接
            evaluatingService.closeEvaluationService();
        } catch (Error e) {
            Logcat.i(AIConfig.TAG, e.getMessage());
        } catch (Exception ex) {
            Logcat.i(AIConfig.TAG, ex.getMessage());
        } finally {
            isMp3StopedOffine = true;
            suffix = "";
            isRunningOffline = false;
        }
    }

    /**
     * Stops an online session and drops the listener. stopMicroRecorder returns false only while
     * offline evaluation is running; in that case the listener is dropped without onCanceled.
     * Otherwise onCanceled is posted, and the listener is cleared after it on the UI thread. The
     * online timeout is removed last.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public void cancelOnlineEvaluate() {
        Logcat.i(TAG, "cancelOnlineEvaluate");
        boolean status = stopMicroRecorder();
        evaluatingService.closeEvaluationService();
        isRunningOnline = false;
        if (isChangeSpeex != null) {
            this.isChangeSpeex.set(false);
        }
        if (status) {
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
        removeCallbacks();
    }

    /**
     * Builds a new request from the params and copies the chunk size, delay, timeout and silence
     * settings into fields. Returns false for null params, or when the request ends up with
     * neither paper bytes nor a paperId engine param; by then the service has already received the
     * params. On success it resets the service end flag. It also writes back into the params: the
     * server chunk size and, where needed, a new engine-param map.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public boolean initEvaluate(EduAIEvaluateParams evaluateParams) {
        if (null == evaluateParams) {
            return false;
        }
        evaluatingService.setEduAIParams(evaluateParams);
        request = new EduAIEvaluationRequest();
        // Paper text is stored as UTF-8 bytes. An empty paper leaves the field unset, so a paperId
        // must then be supplied.
        if (!BaseUtils.isEmptyStr(evaluateParams.getPaper())) {
            request.setPaper(ByteString.copyFromUtf8(evaluateParams.getPaper()));
        }
        // Server-side settings for "evaluate" override the params: a non-empty audio type replaces
        // the format, and a positive buffer size is written into the params as the chunk size. For
        // example, params asking for pcm with a server audio type of speex leave the request in
        // speex.
        GrpcConfig grpcConfig = AISDKConfigManager.get().getGrpcConfig("evaluate");
        String formatEva = evaluateParams.getFormat();
        if (grpcConfig != null) {
            if (!TextUtils.isEmpty(grpcConfig.getAudioType())) {
                formatEva = grpcConfig.getAudioType();
            }
            if (grpcConfig.getAudioBuf() > 0) {
                evaluateParams.setLocalTransmission(grpcConfig.getAudioBuf());
            }
        }
        request.setFormat(formatEva);
        if (TextUtils.equals("speex", formatEva)) {
            // Speex data is sent in whole frames of SPEEX_UNIT_LENGTH bytes, so the chunk size is
            // rounded down to a multiple of 636. For example, 3840 / 636 = 6 and 6 * 636 = 3816. A
            // value below 636 gives 0. The check reads the format chosen above, including any
            // server-side audio type.
            localTransmission = (evaluateParams.getLocalTransmission()) / SPEEX_UNIT_LENGTH * SPEEX_UNIT_LENGTH;
        } else {
            localTransmission = evaluateParams.getLocalTransmission();
        }
        request.setVersion(evaluateParams.getVersion());
        localDelayTime = evaluateParams.getLocalDelayTime();
        request.setEncrypt(evaluateParams.isEncrypt());
        request.setPsc(evaluateParams.isPsc());
        // The service gets the same timeout value that both timeout runnables use.
        streamTimeout = evaluateParams.getStreamTimeout();
        evaluatingService.setStreamTimeout(streamTimeout);
        String topicType = evaluateParams.getTopicType();
        // READ_WORD and READ_CHAPTER map directly. Any other value, including null, falls back to
        // READ_SYLLABLE.
        if (EduAIEvaluateConstant.EduAITopicType.TOPIC_TYPE_READ_WORD.equals(topicType)) {
            request.setTopicType(ChineseEvaluation.TopicType.READ_WORD);
        } else if (EduAIEvaluateConstant.EduAITopicType.TOPIC_TYPE_READ_CHAPTER.equals(topicType)) {
            request.setTopicType(ChineseEvaluation.TopicType.READ_CHAPTER);
        } else {
            request.setTopicType(ChineseEvaluation.TopicType.READ_SYLLABLE);
        }
        request.setLanguage(evaluateParams.getLanguage());
        // When BaseUtils.isEmptyMap reports the map empty, a new HashMap is stored in the params,
        // so the cleaning loop and the paperId put below work on a map the request holds.
        if (BaseUtils.isEmptyMap(evaluateParams.getEngineParam())) {
            evaluateParams.setEngineParam(new HashMap<String, String>());
        }
        request.setEngineParam(evaluateParams.getEngineParam());
        // Zero or negative timeouts keep the previous values, starting from 3000 ms front and 2000
        // ms back. A positive value then stays until another positive value replaces it.
        if (evaluateParams.getFrontTimeout() > 0) {
            bos = evaluateParams.getFrontTimeout();
        }
        if (evaluateParams.getBackTimeout() > 0) {
            eos = evaluateParams.getBackTimeout();
        }
        vadEnable = evaluateParams.isVadEnable();

        // 去除空键，空值置为空串
        Map<String, String> hashMap = request.getEngineParam();
        Set<Map.Entry<String, String>> entrySet = hashMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        // Entries whose key is null or empty are removed through the iterator, and null or empty
        // values become an empty string. Overwriting the value of an existing key does not change
        // a HashMap's structure, so the iterator stays valid.
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry != null) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    iterator.remove();
                } else {
                    if (TextUtils.isEmpty(entry.getValue())) {
                        hashMap.put(entry.getKey(), "");
                    }
                }
            }
        }
        // A paperId from the params replaces any paperId already in the engine params. The
        // validity check below reads this key.
        if (!BaseUtils.isEmptyStr(evaluateParams.getPaperId())) {
            hashMap.put("paperId", BaseUtils.getString(evaluateParams.getPaperId()));
        }
        request.setEngineParam(hashMap);
        // Example: with no paper and no paperId anywhere, the method returns false. With no paper
        // but a paperId given either in the params or already in the engine map, it goes on.
        boolean hasNoPaper = request.getPaper() == null || request.getPaper().isEmpty();
        //既没有试卷内容也没有paperId时视为参数无效，返回false
        if (hasNoPaper && BaseUtils.isEmptyStr(request.getEngineParam().get("paperId"))) {
            return false;
        }
        //用户重新开始初始化，所以刚开始是false
        evaluatingService.setEvaluationEndFlag(false);
        Logcat.i(TAG, "initEvaluate v= " + request.getVersion() + ",t= " + request.getFormat());
        return true;
    }

    /**
     * Feeds one chunk of caller-supplied audio. Chunks that arrive while no online session is
     * running are dropped without a callback. For speex the chunk is encoded and the encoded bytes
     * are sent; if the encoder or context is missing, the session is marked stopped and
     * FAIL_RECORD_SPEEX_DATA is posted instead. Other formats are sent as given.
     */
    @SuppressWarnings("WeakerAccess")
    public void inputAudioData(byte[] audiodata) {
        if (!isRunningOnline) {
            return;
        }
        if (null != request && request.getFormat().equals("speex")) {
            int result = 0;
            if (null != speexEncodeProcessor && null != mContext) {
                byte[] process = speexEncodeProcessor.process(mContext, audiodata);
                // result only feeds the log line that compares input and encoded sizes; the server
                // receives the encoded array.
                result = audiodata != null ? audiodata.length : 0;
                Logcat.i(TAG, "speex org " + result + " out " + (process != null ? process.length : 0));
                requestEvaluateServer(process, 0);
            } else {
                //标记停止录音
                isRunningOnline = false;
                timeLimitStartEvaluating = System.currentTimeMillis();
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onlineListener != null) {
                            onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR, EduAIErrorMsg.FAIL_RECORD_SPEEX_DATA));
                        }
                    }
                });
            }
        } else {
            requestEvaluateServer(audiodata, 0);
        }
    }

    public boolean isRunningOffline() {
        return isRunningOffline;
    }

    public boolean isRunningOnline() {
        return isRunningOnline;
    }

    private static final String SPEEX_NAME = "speex";

    /**
     * 音频流信息
     *
     * @param audioPath 文件路径
     */
    @SuppressWarnings("WeakerAccess")
    protected void offlineDetails(final String audioPath, @NotNull final EduAIOfflineEvaluateListener listener) {
        // Picks how to read the file from its extension and starts streaming it. Each chunk
        // arrives through a reader callback and is copied into the shared request on the UI
        // thread, then sent by offlineEvaluating. Completion and errors normally end in
        // stopOfflineEvaluating, which arms the offline timeout, and errors are also reported to
        // the offline listener.
        final File audioTemp = new File(audioPath);

        try {
            // The suffix is everything after the last dot: "a.pcm" gives "pcm". A name without a
            // dot gives the whole name, because lastIndexOf returns -1 and substring(0) is the
            // full string, so "record" reaches the default branch. Only a name ending in a dot, or
            // an empty name, gives an empty suffix.
            suffix = audioTemp.getName().substring(audioTemp.getName().lastIndexOf(".") + 1);
        } catch (Exception ex) {
            suffix = "";
        }
        // With an empty suffix nothing is read. For a speex request the result depends on the
        // encoder: if the encoder and context are present, the offline listener gets
        // CODE_UNAVAILABLE; if not, the offline flag is cleared and FAIL_RECORD_SPEEX_START goes
        // to the online listener. Other formats return without any callback.
        if (TextUtils.isEmpty(suffix)) {
            if (null != request) {
                if (request.getFormat().equals(SPEEX_NAME)) {
                    if (null != speexEncodeProcessor && null != mContext) {
                        listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_UNAVAILABLE, "条件不满足"));
                    } else {
                        isRunningOffline = false;
                        timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR,
                                            EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                }
                            }
                        });
                    }
                }
            }
            return;
        }

        // Set before reading starts so that stopEvaluationServiceOffline sees a running session
        // and arms the timeout when the reader finishes.
        isRunningOffline = true;
        switch (suffix) {
            case SPEEX_NAME:
                // Speex files are read by EduAIAudioFileUtils with the encoder and flag 0, where
                // the pcm path passes 1. Each callback moves to the UI thread before touching the
                // shared request.
                EduAIAudioFileUtils.readOfflineDelay(localTransmission, audioPath, localDelayTime, speexEncodeProcessor, 0,
                        new EduAIAudioFileUtils.OnReadBytesListener() {
                            @Override
                            public void onProgress(final byte[] buffer, long sampleRate) {
                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logcat.i(TAG, "speex onProgress = " + buffer.length);
                                        request.setAudioData(ByteString.copyFrom(buffer));
                                        offlineEvaluating(listener);
                                    }
                                });
                            }

                            @Override
                            public void onError(final Exception e) {
                                Logcat.i("onError");
                                evaluatingService.closeEvaluationService();
                                // Same check as at start time. For a speex request with no encoder
                                // or context, the error goes to the online listener as
                                // FAIL_RECORD_SPEEX_START and stopOfflineEvaluating is not called,
                                // so no timeout is armed.
                                if (null != request && request.getFormat().equals(SPEEX_NAME)
                                        && (null == speexEncodeProcessor || null == mContext)) {
                                    isRunningOffline = false;
                                    timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (onlineListener != null) {
                                                onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                        EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                            }
                                        }
                                    });
                                    return;
                                }
                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopOfflineEvaluating();
                                        if (listener != null) {
                                            listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR, e.getMessage()));
                                        }
                                        timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                                Logcat.i(TAG, "onComplete");
                                // Same check as in onError. Otherwise the stream is stopped on the
                                // UI thread, which arms the offline timeout until a response
                                // arrives.
                                if (null != request && request.getFormat().equals(SPEEX_NAME)
                                        && (null == speexEncodeProcessor || null == mContext)) {
                                    isRunningOffline = false;
                                    timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (onlineListener != null) {
                                                onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                        EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                            }
                                        }
                                    });
                                    return;
                                }
                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopOfflineEvaluating();
                                        timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                    }
                                });
                            }
                        });
                break;
            case "pcm":
                // Raw pcm is read by EduAIAudioFileUtils. When the request format is speex, the
                // encoder is started and flag 1 is passed; otherwise flag 0 is passed and the
                // chunk size is left as it is.
                int speflag = 0;
                if (null != request) {
                    if (request.getFormat().equals(SPEEX_NAME)) {
                        speexEncodeProcessor.onBegin(mContext);
                        // Rounds the chunk size up to a multiple of 1280 and keeps it in the field
                        // for later sessions. Example: speex after initEvaluate leaves 3816, and
                        // ceil(3816 / 1280) = 3 gives 3840; 1280 stays 1280.
                        localTransmission = (int) Math.ceil((localTransmission * 1.0) / 1280) * 1280;
                        speflag = 1;
                    }
                }
                EduAIAudioFileUtils.readOfflineDelay(localTransmission, audioPath, localDelayTime, speexEncodeProcessor, speflag,
                        new EduAIAudioFileUtils.OnReadBytesListener() {
                            @Override
                            public void onProgress(final byte[] buffer, long sampleRate) {
                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        request.setAudioData(ByteString.copyFrom(buffer));
                                        offlineEvaluating(listener);
                                    }
                                });
                            }

                            @Override
                            public void onError(final Exception e) {
                                if (null != request) {
                                    if (request.getFormat().equals(SPEEX_NAME)) {
                                        if (null == speexEncodeProcessor || null == mContext) {
                                            isRunningOffline = false;
                                            timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (onlineListener != null) {
                                                        onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                                EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                                    }
                                                }
                                            });
                                            return;
                                        }
                                        // Closes the speex session begun above before the stream
                                        // is stopped; the completion path does the same.
                                        speexEncodeProcessor.onEnd(mContext);
                                    }
                                }
                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopOfflineEvaluating();
                                        if (listener != null) {
                                            listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR, e.getMessage()));
                                        }
                                        timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                                if (null != request) {
                                    if (request.getFormat().equals(SPEEX_NAME)) {
                                        if (null == speexEncodeProcessor || null == mContext) {
                                            isRunningOffline = false;
                                            timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (onlineListener != null) {
                                                        onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                                EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                                    }
                                                }
                                            });
                                            return;
                                        }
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
                        });
                break;
            // Mp3 files are converted by VoiceUtils. Each array passed to onSuccess is sent as it
            // arrives, with no chunk size, delay or speex encoding applied on this path.
            case "mp3":
                VoiceUtils.getInstance().mp32Pcm(audioPath, new IChangeMp3ToPcmCallback() {
                    @Override
                    public void formatOver() {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopOfflineEvaluating();
                                if (listener != null) {
                                    // formatOver counts as a failure here: the stream is stopped
                                    // and the literal code "80008" is reported with the conversion
                                    // message.
                                    listener.onEvaluateFailure(new EduAIError("80008", EduAIErrorMsg.FAIL_SYNTHESIZER_CHANGER_TO_MP3));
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
                                stopOfflineEvaluating();
                                if (listener != null) {
                                    listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_CHANGER_TO_MP3, EduAIErrorMsg.FAIL_SYNTHESIZER_CHANGER_TO_MP3));
                                }
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        final byte[] temp = bytes;
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                request.setAudioData(ByteString.copyFrom(temp));
                                offlineEvaluating(listener);
                            }
                        });
                    }
                });
                break;
            // Any other extension is read as plain bytes by FileUtils. When the request format is
            // speex, each chunk is encoded on the UI thread before it is sent, and the encoding
            // time is logged.
            default:
                FileUtils.readOfflineDelay(localTransmission, audioPath, localDelayTime, new FileUtils.OnReadBytesListener() {
                    @Override
                    public void onProgress(final byte[] buffer, long sampleRate) {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != request) {
                                    if (request.getFormat().equals(SPEEX_NAME)) {
                                        if (null == speexEncodeProcessor || null == mContext) {
                                            isRunningOffline = false;
                                            timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (onlineListener != null) {
                                                        onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                                EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                                    }
                                                }
                                            });
                                            return;
                                        }
                                        long time = System.currentTimeMillis();
                                        byte[] pcmbuffer = speexEncodeProcessor.process(mContext, buffer);
                                        Logcat.i(TAG, "process run: time = " + (System.currentTimeMillis() - time));
                                        request.setAudioData(ByteString.copyFrom(pcmbuffer));

                                    } else {
                                        request.setAudioData(ByteString.copyFrom(buffer));
                                    }
                                } else {
                                    request.setAudioData(ByteString.copyFrom(buffer));
                                }
                                offlineEvaluating(listener);
                            }
                        });
                    }

                    @Override
                    public void onError(final Exception e) {
                        if (null != request) {
                            if (request.getFormat().equals(SPEEX_NAME)) {
                                if (null == speexEncodeProcessor || null == mContext) {
                                    isRunningOffline = false;
                                    timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (onlineListener != null) {
                                                onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                        EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                            }
                                        }
                                    });
                                    return;
                                }
                                speexEncodeProcessor.onEnd(mContext);
                            }
                        }
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopOfflineEvaluating();
                                if (listener != null) {
                                    listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR, e.getMessage()));
                                }
                                timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        if (null != request) {
                            if (request.getFormat().equals("speex")) {
                                if (null == speexEncodeProcessor || null == mContext) {
                                    isRunningOffline = false;
                                    timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (onlineListener != null) {
                                                onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR,
                                                        EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                            }
                                        }
                                    });
                                    return;
                                }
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
                });
                break;
        }
    }

    /**
     * 离线测评开始
     */
    protected void offlineEvaluating(@NotNull final EduAIOfflineEvaluateListener listener) {
        // Sends the request as it stands, with audio already set by the caller. It runs once per
        // chunk: each call stores the listener, installs a new offline stream callback and
        // registers the request again. Any response removes the pending offline timeout and is
        // forwarded. A failure clears the running flag, removes the timeout, closes both reader
        // threads and reports the error.
        offlineEvaluateListener = listener;
        evaluatingService.setStreamCallback(new BaseEduAICallback<EduAIEvaluateBean>() {

            @Override
            public void onStreamFailure(final EduAIError error) {
                Logcat.e(TAG, "OfflineEvaluation onStreamFailure error=" + error.toString());
                // Clearing the flag first means a later stopOfflineEvaluating arms no timeout for
                // this failed session.
                isRunningOffline = false;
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
            public void onStreamResponse(final String code, final String desc, final EduAIEvaluateBean evalresponse) {
                Logcat.i(TAG, "OfflineEvaluation onStreamResponse " + String.valueOf(listener));
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removal happens on every response, not only the last. Any response that
                        // arrives after the stream has ended therefore disarms the timeout,
                        // whether it is final or not.
                        removeOfflineCallbacks();
                        if (listener != null) {
                            listener.onEvaluateStreamResponse(code, desc, evalresponse);
                        }
                    }
                });
            }

            @Override
            public void onStreamComplete() {
                Logcat.i(TAG, "OfflineEvaluation onStreamComplete ");
            }
        });
        evaluatingService.registerEvaluationService(request);
    }

    /**
     * Last step of an online start. For speex it starts the encoder; without an encoder or context
     * it instead marks the session stopped, posts FAIL_RECORD_SPEEX_START and returns. Otherwise
     * onBeginOfEvaluating is posted and the session flag is set, after which inputAudioData
     * accepts chunks.
     */
    protected void onlineEvaluatingDetails() {
        Logcat.i(TAG, "onlineEvaluatingDetails");
        if (null != request) {
            if (request.getFormat().equals(SPEEX_NAME)) {
                if (null == speexEncodeProcessor || null == mContext) {
                    //标记停止录音
                    isRunningOnline = false;
                    timeLimitStartEvaluating = System.currentTimeMillis();
                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onlineListener != null) {
                                onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR,
                                        EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                            }
                        }
                    });
                    return;
                }
                speexEncodeProcessor.onBegin(mContext);
            }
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

    /**
     * Checks run in this order: network (CODE_FAIL_NET_MSG), chunk size below 192000, then
     * permissions, file existence and that neither mode is running (CODE_UNAVAILABLE). Once they
     * pass, it stamps the start time, clears both pending timeouts, checks the speex encoder,
     * resets the service end flag and hands off to offlineDetails. Errors and exceptions thrown
     * along the way reach the listener as CODE_EVALUATING_ERROR.
     */
    public void startOfflineEvaluating(String filePath, @NotNull EduAIOfflineEvaluateListener listener) {
        Logcat.i(TAG, "startOfflineEvaluating");
        try {
            if (mContext == null || mContext == null || !EduAINetUtils.isNetworkAvailable(mContext)) {
                Logcat.i(AIConfig.TAG, "startEvaluationService 1001");
                if (null != listener) {
                    listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorMsg.FAIL_NET_MSG));
                }
                return;
            }

            Logcat.d(TAG, "startOfflineEvaluating: contextWeakReference =" + (mContext == null)
                    + "  mContext = " + ((mContext == null) ? "false" : (mContext == null)) + "  isRunningOffline =" + isRunningOffline + "  isRunningOnline =" + isRunningOnline);

            int size = localTransmission;
            // Example: the default 3840 passes. A chunk size of 192000 or more from the params is
            // refused before any file check.
            if (size >= 192000) {
                listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_UNAVAILABLE, "条件不满足"));
                return;
            }

            if (mContext == null || mContext == null || !PermissionUtils.getInstance().hasAllPermissions(mContext)
                    || !FileUtils.isFileExist(filePath) || isRunningOffline || isRunningOnline) {
                listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_UNAVAILABLE, "条件不满足"));
                return;
            }

            timeLimitStartOfflineEvaluating = System.currentTimeMillis();

            // Both timeouts are removed so that a runnable left over from an earlier session
            // cannot report a timeout into this one.
            removeOfflineCallbacks();
            removeCallbacks();

            if (null != request) {
                if (request.getFormat().equals(SPEEX_NAME)) {
                    if (null == speexEncodeProcessor || null == mContext) {
                        isRunningOffline = false;
                        timeLimitStartOfflineEvaluating = System.currentTimeMillis();
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineListener != null) {
                                    onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR,
                                            EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                }
                            }
                        });
                        return;
                    }
                }
            }
            // The end flag is reset before reading begins, as initEvaluate and the online start
            // also do.
            evaluatingService.setEvaluationEndFlag(false);
            //音频流
            offlineDetails(filePath, listener);
        } catch (Error e) {
            listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR, e.getMessage()));
        } catch (Exception ex) {
            listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR, ex.getMessage()));
        }
    }


    /**
     * 不进行录音，直接将音频流传入进行测评
     */
    public boolean startOnlineEvaluatingWithoutRecorder(EduAIEvaluateListener listener) {
        // Starts an online session that expects audio through inputAudioData. A null listener
        // returns false with no callback. A null context, no network, a running session or a
        // pending speex conversion returns false after a failure on the listener. After the
        // checks, both timeouts are removed, the end flag is reset, the listener and callBack are
        // installed and onlineEvaluatingDetails runs. True is returned even if that last step
        // reported a speex failure through the listener.
        if (null == listener) {
            Logcat.e(TAG, "listener is null");
            return false;
        }

        if (null == mContext) {
            listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            return false;
        }
        if (mContext != null && EduAINetUtils.isNetworkAvailable(mContext)) {
            if (isRunningOnline || isRunningOffline) {
                listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_IS_RUNNING, EduAIErrorMsg.FAIL_IS_RUNNING));
                return false;
            }
            if (isChangeSpeex != null) {
                if (isChangeSpeex.get()) {
                    listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_IS_RUNNING, EduAIErrorMsg.FAIL_IS_RUNNING));
                    return false;
                }
                isChangeSpeex.set(false);
            }
            timeLimitStartEvaluating = System.currentTimeMillis();

            //重置一次请求
            removeCallbacks();
            // The offline timeout is removed as well, because both modes share this handler and
            // the evaluating service.
            removeOfflineCallbacks();
            evaluatingService.setEvaluationEndFlag(false);
            this.onlineListener = listener;
            evaluatingService.setStreamCallback(callBack);

            onlineEvaluatingDetails();

            Logcat.i(TAG, "startOnlineEvaluatingWithoutRecorder " + mEvaluateMode + " " + request.isPsc() + " " + request.getTopicType());
            return true;
        } else {
            Logcat.i(AIConfig.TAG, "startEvaluationService 1001");
            if (null != listener) {
                listener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorMsg.FAIL_NET_MSG));
            }
            return false;
        }
    }

    /**
     * Closes both reader threads and ends the stream, which arms the offline timeout until a
     * response arrives. If an online session is running it returns early, but the finally block
     * still runs. In that case the offline flag and suffix are reset even though the threads are
     * not closed.
     */
    public void stopOfflineEvaluating() {
        Logcat.i(TAG, "stopOfflineEvaluating");
        try {
            if (isRunningOnline) {
                return;
            }
            EduAIAudioFileUtils.closeOfflineThread();
            FileUtils.closeOfflineThread();
            stopEvaluationServiceOffline();
        } catch (Error e) {
            Logcat.i(AIConfig.TAG, e.getMessage());
        } catch (Exception ex) {
            Logcat.i(AIConfig.TAG, ex.getMessage());
        } finally {
            isMp3StopedOffine = true;
            suffix = "";
            isRunningOffline = false;
        }
    }

    /**
     * Only calls stopMicroRecorder, which changes no state, and discards its result. A caller-fed
     * online session is ended by stopOnlineEvaluatingWithoutRecorder.
     */
    public void stopOnlineEvaluating() {
        Logcat.i(TAG, "stopOnlineEvaluating");
        stopMicroRecorder();
    }

    /**
     * Ends a caller-fed online session. Once the flag is cleared, inputAudioData stops accepting
     * chunks. The stream is then ended with the timeout armed. For speex the encoder session is
     * closed, or, if the encoder or context is missing, an error with an empty message is posted.
     * Results still arrive through callBack afterwards.
     */
    public void stopOnlineEvaluatingWithoutRecorder() {
        Logcat.i(TAG, "stopOnlineEvaluatingWithoutRecorder");
        //标记停止录音
        isRunningOnline = false;
        timeLimitStartEvaluating = System.currentTimeMillis();

        // 结束音频流并启动超时检测
        stopOnlineEvaluateService();

        if (null != request) {
            if (request.getFormat().equals(SPEEX_NAME)) {
                if (null == speexEncodeProcessor || null == mContext) {
                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onlineListener != null) {
                                onlineListener.onEvaluateFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_ERROR, ""));
                            }
                        }
                    });
                } else {
                    Logcat.i(TAG, "recorderFinish: onEnd()");
                    speexEncodeProcessor.onEnd(mContext);
                }
            }
        }
    }

    /**
     * Stops nothing. It returns false only when offline evaluation is flagged as running and true
     * otherwise; cancelOnlineEvaluate uses this to decide whether to post onCanceled.
     */
    private boolean stopMicroRecorder() {
        try {
            Logcat.i("start end");
            if (isRunningOffline == true) {
                return false;
            }
            return true;
        } catch (Error e) {
            Logcat.i(AIConfig.TAG, e.getMessage());
            return true;
        } catch (Exception ex) {
            Logcat.i(AIConfig.TAG, ex.getMessage());
            return true;
        } finally {
            Logcat.i("end");
        }
    }

    /**
     * Overload called when the online stream fails. The callback argument is ignored and only the
     * online flag is cleared.
     */
    private void stopMicroRecorder(BaseRecorder.IAudioCallback callback) {
        isRunningOnline = false;
    }
}
