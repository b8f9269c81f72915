/*
 * Wraps a streaming speech-synthesis service and two audio players behind one object that runs one
 * synthesis at a time and queues later requests. startSynthesis installs the caller's listener,
 * marks the manager busy and registers a callback with the service. That callback forwards stream,
 * progress and path events to the listener on the UI thread, can play the returned PCM, and then
 * starts the next queued task. The isRunning flag and synthesizerListener are shared by these
 * paths: isRunning decides whether a new request runs or is queued, and cancelSynthesis nulls the
 * listener. File playback is separate and runs on an inner handler that receives start, pause,
 * resume and stop messages. initSynthesis supplies the request settings and the params that
 * startSynthesis hands to the service, so it comes first.
 */
package com.iflytek.api.grpc.synthesizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAISynthesisParams;
import com.iflytek.config.AIConfig;
import com.iflytek.handler.BaseWeakHandler;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.model.EduAISynthesisTask;
import com.iflytek.serivces.audio.MicroPlayer;
import com.iflytek.serivces.audio.listener.MicroPlayerErrorListener;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.synthesis.EduAISynthesisVoiceCallback;
import com.iflytek.serivces.grpc.synthesis.EduAISynthesisVoiceService;
import com.iflytek.serivces.grpc.synthesis.SynthesisVoiceRequest;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIStringUtils;
import com.iflytek.utils.EduAudioPlayer;
import com.iflytek.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jetbrains.annotations.NotNull;

@SuppressLint("LongLogTag")
public class EduAISynthesizerManager {

    private final static String TAG = AIConfig.TAG + "_EduAiSynthesizerManager";

    /**
     * Message codes for EduAISynthesizerHandler: playAudio, pauseAudio, resumeAudio and stopAudio
     * each post one of them, and handlerMessage dispatches on it.
     */
    private final static int START_PLAY = 0;

    private final static int RESUME_PLAY = 1;

    private final static int PAUSE_PLAY = 2;

    private final static int STOP_PLAY = 3;

    /**
     * Application context when a non-null context was given, otherwise null, in which case
     * startSynthesizerService reports a failure and isPlaying returns false.
     */
    protected Context mContext;

    private EduAISynthesizerHandler handler = null;

    /**
     * Player for local audio files, driven only through the handler; it is separate from
     * EduAudioPlayer, which plays synthesized PCM.
     */
    protected MicroPlayer player = null;

    /**
     * Path of the file last accepted by playAudio; while it is empty, the handler's start, pause
     * and resume steps return early and the stop step skips releasing the player.
     */
    protected String audioFile;

    /**
     * Request used for every synthesis; initSynthesis replaces it, and requestSpeechSynthesizer
     * sets its text before each call.
     */
    private SynthesisVoiceRequest synthesisVoiceRequest;

    /**
     * Service that both performs synthesis through registerSynthesizerVoiceService and stops it
     * from cancelSynthesis and stopPlayAudio.
     */
    private EduAISynthesisVoiceService stopSynthesisVoiceService;

    /**
     * 是否已经开启合成任务
     */
    protected boolean isRunning;

    /**
     * Params from the last successful initSynthesis, handed to the service on each startSynthesis.
     */
    private EduAISynthesisParams synthesisParams;

    /**
     * 合成通知
     */
    protected volatile EduAISynthesizerListener synthesizerListener;

    /**
     * 任务缓存
     */
    private Queue<EduAISynthesisTask> mTaskCache = new LinkedBlockingQueue<EduAISynthesisTask>();


    /**
     * Keeps the application context, but passes the given context itself to the handler and the
     * file player.
     */
    public EduAISynthesizerManager(@NotNull Context context) {
        if (context != null) {
            this.mContext = context.getApplicationContext();
        }
        this.handler = new EduAISynthesizerHandler(context, this);
        player = new MicroPlayer(context);
        synthesisVoiceRequest = new SynthesisVoiceRequest();
        stopSynthesisVoiceService = new EduAISynthesisVoiceService();
        stopSynthesisVoiceService.init(mContext);
        // On API levels above R with an external cache directory, the default save folder moves
        // under that directory; initSynthesis copies this default into BASE_VOICE_SAVE_PATH when
        // no folder is given.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && null != context.getExternalCacheDir()) {
            AIConfig.DEFAULT_VOICE_SAVE_PATH = context.getExternalCacheDir().getAbsolutePath() + "/AudioRecordFile";
        }
    }

    /**
     * Resolves the service address before synthesizing: the route domain is written to the global
     * BaseService.BASEAIGRPCURL, and a fixed default address is used when the route call fails or
     * returns no domain. Either way the request then goes out with the given text. Returns early
     * when no listener is set.
     */
    private void getSpeechSynthesizerRoute(String appId, String appKey, String configId, final String text) {
        if (synthesizerListener == null) {
            Logcat.e(TAG, "synthesizerListener is null");
            return;
        }

        Ai.getInstance().getAIBaseRoute(appId, appKey, configId, new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError error) {
                BaseService.BASEAIGRPCURL = "synthesis.example:9097";
                requestSpeechSynthesizer(text);
            }

            @Override
            public void onResponse(EduAIRouteResponse response) {
                if (response != null && response.getData() != null && EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEAIGRPCURL = response.getData().getDomain();
                } else {
                    BaseService.BASEAIGRPCURL = "synthesis.example:9097";
                }

                requestSpeechSynthesizer(text);
            }
        });
    }

    /**
     * Reports the file player's state only once playAudio has stored a path and a context exists;
     * playAudio uses it to ignore a new file while one plays.
     */
    private boolean isPlaying() {
        if (BaseUtils.isEmptyStr(audioFile) || mContext == null) {
            return false;
        }

        if (player != null) {
            return player.isPlaying();
        }

        return false;
    }

    /**
     * Plays synthesized PCM through the shared EduAudioPlayer and maps its events onto the
     * synthesis callback. isRunning is set on start and cleared on completion or error, so when
     * onSpeechFinish then polls the queue, startSynthesizerService no longer sees the manager as
     * busy.
     */
    private void playPcm(byte[] pcmData, final EduAISynthesisVoiceCallback listener) {
        EduAudioPlayer.get().playPcm(pcmData, new EduAudioPlayer.IAudioPlayListener() {
            @Override
            public void onComplete() {
                isRunning = false;
                if (listener != null) {
                    listener.onSpeechFinish();
                }
            }

            @Override
            public void onError(String errorCode, String errorDes) {
                isRunning = false;
                if (listener != null) {
                    listener.onStreamFailure(new EduAIError(errorCode, errorDes));
                }
            }

            @Override
            public void onProgress(long total, long current) {
                if (listener != null) {
                    listener.onSpeechProgressChanged(total, current);
                }
            }

            @Override
            public void onStart() {
                isRunning = true;
                if (listener != null) {
                    listener.onSpeechStart();
                }
            }
        });
    }

    /**
     * Sends one synthesis with the current request (the initSynthesis settings plus this text) and
     * routes each service event back to the listener and the task queue.
     */
    private void requestSpeechSynthesizer(@NotNull final String text) {
        Logcat.i(TAG, "requestSpeechSynthesizer: ");
        synthesisVoiceRequest.setText(text);
        stopSynthesisVoiceService.registerSynthesizerVoiceService(synthesisVoiceRequest, new EduAISynthesisVoiceCallback() {
            @Override
            public void onSpeechFinish() {
                // Captured before the next queued task can run, because startSynthesis replaces
                // synthesizerListener with that task's listener; the finish event still reaches
                // the listener of the task that just ended.
                final EduAISynthesizerListener finishListener = synthesizerListener;
                if (mTaskCache != null) {
                    // When reached from playPcm's completion, isRunning is already false, so the
                    // polled task starts at once instead of being queued again. Example: task B,
                    // queued while A played, is started here before A's finish is posted.
                    EduAISynthesisTask poll = mTaskCache.poll();
                    Logcat.d(TAG, "语音播放完成，执行历史合成任务");
                    if (poll != null) {
                        startSynthesis(poll.getTxt(), poll.getListener());
                    }
                }

                // Listener events are posted to the UI thread. After cancelSynthesis they are only
                // logged.
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (synthesizerListener != null && finishListener != null) {
                            finishListener.onSpeechFinish();
                        } else {
                            Logcat.e(TAG, "onSpeechStart : ");
                        }
                    }
                });
            }

            @Override
            public void onSpeechProgressChanged(final long total, final long current) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (synthesizerListener != null) {
                            synthesizerListener.onSpeechProgressChanged(total, current);
                        } else {
                            Logcat.e(TAG, "onSpeechStart : ");
                        }
                    }
                });
            }

            @Override
            public void onSpeechStart() {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (synthesizerListener != null) {
                            synthesizerListener.onSpeechStart();
                        } else {
                            Logcat.e(TAG, "onSpeechStart : ");
                        }
                    }
                });
            }

            @Override
            public void onStreamComplete() {

            }

            @Override
            public void onStreamFailure(final EduAIError error) {
                // Marks the service request done and clears isRunning so the next startSynthesis
                // runs directly; the queue is not advanced here, so queued tasks wait for a later
                // finish or are dropped by cancelSynthesis.
                stopSynthesisVoiceService.doCompleted();
                isRunning = false;
                Logcat.d(TAG, "onStreamFailure: isRunning is " + isRunning);
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (synthesizerListener != null) {
                            synthesizerListener.onSynthesisFailure(error);
                        } else {
                            Logcat.e(TAG, "onStreamFailure : ");
                        }
                    }
                });
            }

            @Override
            public void onStreamResponse(final String requestID, final String sid, final EduAISynthesizerBean response) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (synthesizerListener != null) {
                            // The audio bytes are detached from the bean and passed as a separate
                            // argument, so the listener gets metadata and data apart.
                            byte[] data = response.getData();
                            response.setData(null);
                            synthesizerListener.onSynthesisStreamResponse(requestID, sid, response, data);
                        } else {
                            Logcat.e(TAG, "onStreamResponse ");
                        }
                    }
                });
            }

            @Override
            public void onSynthesisAudioPaths(final Map<String, String> audioPaths, final byte[] byteData) {
                // PCM is played only when the request asks for playback and bytes arrived; passing
                // this callback routes playback start, progress and finish through the handlers
                // above.
                if (synthesisVoiceRequest != null && synthesisVoiceRequest.isPlayAudio() && byteData != null) {
                    playPcm(byteData, this);
                }
                // Captured before the queue can advance below, for the same reason as in
                // onSpeechFinish.
                final EduAISynthesizerListener pathListener = synthesizerListener;
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logcat.d(TAG, "onSynthesisAudioPaths: isRunning is " + isRunning);
                        if (synthesizerListener != null && pathListener != null) {
                            // The path stored under the pcm key is reported; without one, an empty
                            // path is sent with the bytes.
                            if (audioPaths != null && audioPaths.get("pcm") != null) {
                                pathListener.onSynthesisAudioPath(audioPaths.get("pcm"), byteData);
                            } else {
                                pathListener.onSynthesisAudioPath("", byteData);
                            }
                        }
                    }
                });

                // Without playback no onSpeechFinish follows, so the busy flag is cleared and the
                // next queued task is started here instead.
                if (synthesisVoiceRequest != null && !synthesisVoiceRequest.isPlayAudio()) {
                    if (mTaskCache != null) {
                        Logcat.d(TAG, "执行历史合成任务");
                        isRunning = false;
                        EduAISynthesisTask poll = mTaskCache.poll();
                        if (poll != null) {
                            startSynthesis(poll.getTxt(), poll.getListener());
                        }
                    }
                }
            }
        });
    }

    /**
     * Decides whether startSynthesis may go on: true means the call is already handled (failure
     * reported or task queued), false means the manager was idle and listener is now the active
     * listener. Example: while one synthesis runs, a second call is queued with its text and
     * listener.
     */
    private boolean startSynthesizerService(String txt, @NotNull EduAISynthesizerListener listener) {
        if (mContext == null) {
            listener.onSynthesisFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "no permission"));
            return true;
        }

        Logcat.d(TAG, "startSynthesizerService: isRunning is " + isRunning);
        if (isRunning) {
            Logcat.d(TAG, "添加合成任务");
            //放入缓存执行队列中
            if (!mTaskCache.offer(new EduAISynthesisTask(txt, listener))) {
                listener.onSynthesisFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_IS_RUNNING, "任务添加失败"));
            }
            return true;
        } else {
            synthesizerListener = listener;
            return false;
        }
    }

    /**
     * 取消合成任务
     */
    public synchronized void cancelSynthesis() {
        Logcat.i(TAG, "cancelSynthesis: ");
        // Stops everything at once: file playback if active, queued tasks, PCM playback and the
        // service stream. Being synchronized like startSynthesis, it cannot interleave with a
        // start.
        if (player != null && player.isPlaying()) {
            player.release();
        }
        mTaskCache.clear();
        EduAudioPlayer.get().release();
        isRunning = false;
        Logcat.d(TAG, "cancelSynthesis: isRunning is " + isRunning);
        stopSynthesisVoiceService.stopSynthesisVoiceService();
        // Cleared last, so events already posted to the UI thread find no listener.
        synthesizerListener = null;
    }

    /**
     * Builds a fresh request from the params and writes defaults back into the caller's params
     * object: an empty ext map, a default voice name, empty content and a default language.
     * Returns false only for null params, leaving the previous request and params in place. Also
     * sets the global save folder and file name, falling back to the defaults when blank.
     */
    public boolean initSynthesis(EduAISynthesisParams synthesisParams) {
        if (synthesisParams == null) {
            return false;
        }
        this.synthesisParams = synthesisParams;

        synthesisVoiceRequest = new SynthesisVoiceRequest();

        if (BaseUtils.isEmptyMap(synthesisParams.getExtParams())) {
            synthesisParams.setExtParams(new HashMap<String, String>());
        }

        synthesisVoiceRequest.setExtParam(synthesisParams.getExtParams());
        synthesisVoiceRequest.setPhoneticAlphabet(synthesisParams.getPhoneticAlphabet());
        synthesisVoiceRequest.setPitch(synthesisParams.getPitch());
        synthesisVoiceRequest.setSampleRate(synthesisParams.getSampleRate());
        synthesisVoiceRequest.setSpeed(synthesisParams.getSpeed());

        if (BaseUtils.isEmptyStr(synthesisParams.getVoiceName())) {
            synthesisParams.setVoiceName("xiaoyan");
        }
        synthesisVoiceRequest.setVoiceName(synthesisParams.getVoiceName());
        synthesisVoiceRequest.setVolume(synthesisParams.getVolume());
        if (BaseUtils.isEmptyStr(synthesisParams.getContent())) {
            synthesisParams.setContent("");
        }
        synthesisVoiceRequest.setText(synthesisParams.getContent());
        synthesisVoiceRequest.setFormats(synthesisParams.getFormats());

        if (BaseUtils.isEmptyStr(synthesisParams.getLanguage())) {
            synthesisParams.setLanguage("cn");
        }
        synthesisVoiceRequest.setLanguage(synthesisParams.getLanguage());

        synthesisVoiceRequest.setSaveAudio(synthesisParams.isSaveAudioToLocal());

        synthesisVoiceRequest.setPlayAudio(synthesisParams.isPlayAudio());


        if (!BaseUtils.isEmptyStr(synthesisParams.getFolder())) {
            AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(synthesisParams.getFolder());
        } else {
            AIConfig.BASE_VOICE_SAVE_PATH = AIConfig.DEFAULT_VOICE_SAVE_PATH;
        }

        if (!BaseUtils.isEmptyStr(synthesisParams.getFileName())) {
            AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(synthesisParams.getFileName());
        } else {
            AIConfig.BASE_VOICE_SAVE_NAME = AIConfig.DEFAULT_VOICE_SAVE_NAME;
        }
        return true;
    }

    /**
     * 暂停
     */
    public void pauseAudio() {
        // Like the other file controls, this only posts a message; the handler does the work.
        handler.sendEmptyMessage(PAUSE_PLAY);
    }

    /**
     * 播放音频
     */
    public void playAudio(@NotNull String audioFile) {
        // A new file is ignored while one plays or when the path does not exist.
        if (isPlaying()) {
            return;
        }
        if (!FileUtils.isFileExist(audioFile)) {
            return;
        }
        // Stored before posting so startPlayAudio reads this path on the handler.
        this.audioFile = audioFile;
        handler.sendEmptyMessage(START_PLAY);
    }

    /**
     * 恢复
     */
    public void resumeAudio() {
        handler.sendEmptyMessage(RESUME_PLAY);
    }

    /**
     * 开始合成
     */
    public synchronized boolean startSynthesis(String txt, EduAISynthesizerListener listener) {
        //启动语音合成
        if (startSynthesizerService(txt, listener)) {
            // Reached both when a failure was reported and when the request was queued, so false
            // does not always mean failure.
            Logcat.e(TAG, "startSynthesis: startSynthesizerService is false");
            return false;
        }

        // Checked after startSynthesizerService, so an idle manager installs the listener before
        // this failure is reported, and a busy one queues the empty text instead.
        if (BaseUtils.isEmptyStr(txt)) {
            listener.onSynthesisFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "no permission or no content"));
            Logcat.e(TAG, "startSynthesis: no permission or no content");
            return false;
        }

        // Set before the request so any startSynthesis arriving meanwhile is queued.
        isRunning = true;
        // Uses the params from initSynthesis; the text passed here replaces the request's content
        // in requestSpeechSynthesizer.
        stopSynthesisVoiceService.setEduAIParams(synthesisParams);
        Logcat.i(TAG, "startSynthesis:  isRunning is " + isRunning);
        requestSpeechSynthesizer(txt);
        return true;
    }

    /**
     * 停止播放音频
     */
    public void stopAudio() {
        // The PCM player is released right away, while the file player and service are stopped
        // later on the handler.
        handler.sendEmptyMessage(STOP_PLAY);
        EduAudioPlayer.get().release();
    }

    /**
     * Runs the file-playback steps for the posted message codes, holding an explicit manager
     * reference for the file path, player and busy flag.
     */
    public class EduAISynthesizerHandler extends BaseWeakHandler {

        private EduAISynthesizerManager synthesizerManager;

        public EduAISynthesizerHandler(@NotNull Context context, EduAISynthesizerManager synthesizerManager) {
            super(context);
            this.synthesizerManager = synthesizerManager;
        }


        @Override
        public void handlerMessage(final Message msg) {
            switch (msg.what) {
                // 开始播放
                case START_PLAY:
                    startPlayAudio();
                    break;
                case PAUSE_PLAY:
                    pausePlayAudio();
                    break;
                case RESUME_PLAY:
                    resumePlayAudio();
                    break;
                case STOP_PLAY:
                    stopPlayAudio();
                    break;
                // Unknown codes are only logged.
                default:
                    Logcat.w(TAG, "handlerMessage default");
                    break;
            }
        }

        /**
         * 停止播放
         */
        private void stopPlayAudio() {
            try {
                // Stopping file playback also clears the busy flag and stops the service, so an
                // active synthesis ends with it.
                synthesizerManager.isRunning = false;
                if (!BaseUtils.isEmptyStr(synthesizerManager.audioFile)) {
                    // The file player is released only when a file was set; errors at any step are
                    // caught and logged.
                    synthesizerManager.player.release();
                }
                isRunning = false;
                Logcat.d(TAG, "stopPlayAudio: isRunning is " + isRunning);
                stopSynthesisVoiceService.stopSynthesisVoiceService();
            } catch (Throwable e) {
                Logcat.e(TAG, "stopPlayAudio e = " + e.getMessage());
            }
        }

        /**
         * 恢复播放
         */
        private void resumePlayAudio() {
            try {
                if (BaseUtils.isEmptyStr(synthesizerManager.audioFile)) {
                    return;
                }
                synthesizerManager.player.play();
            } catch (Throwable e) {
                Logcat.e(TAG, "resumePlayAudio e = " + e.getMessage());
            }
        }

        /**
         * 暂停播放
         */
        private void pausePlayAudio() {
            try {
                if (BaseUtils.isEmptyStr(synthesizerManager.audioFile) || mContext == null) {
                    return;
                }
                synthesizerManager.player.pause();
            } catch (Throwable e) {
                Logcat.e(TAG, "pausePlayAudio e = " + e.getMessage());
            }
        }

        /**
         * 开始播放
         */
        private void startPlayAudio() {
            try {
                if (BaseUtils.isEmptyStr(synthesizerManager.audioFile)) {
                    return;
                }
                if (player == null) {
                    return;
                }

                // Loads and plays the stored file; completion and error both end in stopAudio,
                // which posts STOP_PLAY and releases the PCM player, and an error is also reported
                // to the active listener as an EduAIError with the same code and message.
                player.loadPlay(synthesizerManager.audioFile, new MicroPlayerErrorListener() {
                    @Override
                    public void onError(final AiError error) {
                        if (error != null && synthesizerListener != null) {
                            synthesizerListener.onSynthesisFailure(new EduAIError(error.getCode(), error.getMessage()));
                        }
                        synthesizerManager.stopAudio();
                    }

                    @Override
                    public void onPlayComplete() {
                        synthesizerManager.stopAudio();
                    }
                });
            } catch (Throwable e) {
                Logcat.e(TAG, "startPlayAudio e = " + e.getMessage());
            }
        }
    }
}
