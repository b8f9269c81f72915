/*
 * Runs a recite session on Android: it records microphone audio, streams each chunk through
 * EduAISpeechReciteService and turns the streamed responses into scores and listener callbacks.
 * initRecite copies caller parameters into one reused ReciteRequest and into static AIConfig save
 * settings. startReciting then installs a MicroRecordListener and starts the recorder, whose
 * callbacks feed inputAudioData. The service answers through the EduAIReciteCallback methods,
 * which share isRunning, the retry counters and the listener with the recording callbacks. A
 * stream failure opens a retry window in which chunks are held back and the completion command is
 * skipped, and any later response closes it.
 */
package com.iflytek.api.grpc.recite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.google.protobuf.ByteString;
import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.callback.EduAIAudioRecordInterceptor;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAIReciteParams;
import com.iflytek.config.AIConfig;
import com.iflytek.config.EduAIRecorderConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.recite.EduAIReciteCallback;
import com.iflytek.serivces.grpc.recite.EduAISpeechReciteService;
import com.iflytek.serivces.grpc.recite.ReciteRequest;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIScoreManager;
import com.iflytek.utils.EduAIStringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressLint("SyntheticAccessor")
public class EduAIReciteManager implements EduAIReciteCallback<EduAIReciteBean> {
    private static final String TAG = AIConfig.TAG + "_EduAiReciteManager";

    /**
     * Application context, or null if the constructor got none; isDestroyContext treats null as a
     * stopped session, and the recorder and stream callbacks then return early.
     */
    private Context mContext;
    private MicroRecorder microRecorder;
    private EduAIReciteListener reciteListener;
    private EduAIScoreManager scoreManager;
    /**
     * One request object reused across sessions: initRecite fills its settings, startReciting
     * replaces its text, and every audio chunk overwrites its audio content before being sent.
     */
    private ReciteRequest reciteResult;
    private EduAISpeechReciteService speechReciteService;
    private EduAIAudioRecordInterceptor recordInterceptor;

    /**
     * Gate for audio input and stopping: inputAudioData and stopReciting do nothing while it is
     * false. It becomes true when the recorder reports startRecord or when a stream response
     * arrives.
     */
    private boolean isRunning;
    private boolean isNeedStoped;
    private boolean isCanceled;
    private long timeLimitStartRecite;

    //默认的前后端点超时时间
    private int eos = 2000;
    private int bos = 3000;

    //是否开启vad，默认为false
    private boolean vadEnable = false;

    //最大重试次数，默认3次
    private int maxRetryCount = 3;
    /**
     * Milliseconds after a stream failure before inputAudioData resumes sending chunks; only a
     * positive retryInterval in initRecite replaces it.
     */
    private int retryInterval = 3 * 1000;
    private EduAIReciteParams reciteParams;

    /**
     * retryCount and lastRetryTime are set together in onStreamFailure and zeroed together by
     * cleanRetryData, which is what lets isRetry test both.
     */
    private int retryCount = 0;
    private long lastRetryTime = 0;

    /**
     * 清除异常重试数据
     */
    private void cleanRetryData() {
        retryCount = 0;
        lastRetryTime = 0;
    }

    private EduAIReciteManager() {
    }

    public EduAIReciteManager(@NotNull Context context) {
        this(context, null);
    }

    public EduAIReciteManager(@NotNull Context context, EduAIRecorderConfig config) {
        initReciteResource(context, config);
    }


    /**
     * Writes the gRPC base address into the static BaseService.BASEAIGRPCURL, shared by every
     * instance, and starts recording either way: a failed call, or a response without a non-empty
     * domain, falls back to the fixed default address.
     */
    private void getRoute() {
        Ai.getInstance().getAIBaseRoute("", "", "", new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError error) {
                Logcat.w(TAG, "onFailure error=" + error.getMessage());
                //默认给一个
                BaseService.BASEAIGRPCURL = "grpc.example:9097";
                startReciteWithRetry();
            }

            @Override
            public void onResponse(EduAIRouteResponse response) {
                if (response != null && response.getData() != null && EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEAIGRPCURL = response.getData().getDomain();
                } else {
                    BaseService.BASEAIGRPCURL = "grpc.example:9097";
                }
                startReciteWithRetry();
            }
        });
    }


    private void initReciteResource(@NotNull Context context, EduAIRecorderConfig eduAIRecorderConfig) {
        if (context != null) {
            mContext = context.getApplicationContext();

        }
        reciteResult = new ReciteRequest();
        microRecorder = new MicroRecorder(eduAIRecorderConfig);
        scoreManager = new EduAIScoreManager();
        speechReciteService = new EduAISpeechReciteService();
        speechReciteService.init(mContext);

        //生成录音缓存地址
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // On API levels above R the default save path moves under the app's external cache
            // directory; a null cache directory leaves the previous default in place.
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                AIConfig.DEFAULT_VOICE_SAVE_PATH = cacheDir.getAbsolutePath() + "/AudioRecordFile";
            }
        }
    }

    //输入音频数据
    private void inputAudioData(byte[] audioData) {

        // Chunks that arrive before the recorder's startRecord callback, or after a stop, are
        // dropped.
        if (!isRunning) {
            Logcat.i(TAG, "录音器未开启或已停止，不允许数据输入");
            return;
        }

        if (audioData == null || audioData.length == 0) {
            Logcat.i(TAG, "输入的数据为空，不进行处理");
            return;

        } else {
            // The chunk is stored in the shared request first. While lastRetryTime is non-zero, it
            // is sent only once more than retryInterval has passed since the failure: with 3000 ms
            // and a failure at t=10000, a chunk at 12000 is not sent and one at 13500 is sent with
            // isRetry true. A chunk that is not sent is simply overwritten by the next one.
            reciteResult.setAudioContent(ByteString.copyFrom(audioData));
            //重试时，距上次重试超过重试间隔才重新发送
            if (lastRetryTime != 0 && (System.currentTimeMillis() - lastRetryTime > retryInterval)) {
                speechReciteService.registerReciteService(isRetry(), reciteResult, this);
            } else if (lastRetryTime == 0) {
                speechReciteService.registerReciteService(isRetry(), reciteResult, this);
            }
        }
    }

    private boolean isDestroyContext() {
        return mContext == null;
    }

    /**
     * True from the first counted stream failure until cleanRetryData runs, which happens on a
     * stream response, on recorder finish and on cancel.
     */
    private boolean isRetry() {
        return retryCount != 0 && lastRetryTime != 0;
    }

    /**
     * During a retry the service channel is left open and isRunning is not touched here;
     * stopReciting and recorderFinish set it false themselves.
     */
    private void sendCompleteCommand() {
        Logcat.d("reciveRpcDataSuccess", " isRetry=" + isRetry());
        if (!isRetry()) {
            Logcat.i("zsh", "recorderFinish:stopReciteServiceDelay");
            speechReciteService.stopReciteServiceDelay();//停止调用当前通道
            setRunning(false);
        }
    }

    private void setRunning(boolean running) {
        this.isRunning = running;
        Logcat.d(TAG, "是否可用:" + isRunning);
    }

    private void startReciteWithRetry() {

        //开始录音
        microRecorder.setMicroRecordListener(new MicroRecordListener() {

            @Override
            public void startRecord() {
                setRunning(true);
                timeLimitStartRecite = System.currentTimeMillis();//开始录音
            }

            @Override
            public synchronized void onError(Exception e) {
                Logcat.i(TAG, "录音器出错:" + e.getMessage());
                timeLimitStartRecite = System.currentTimeMillis();
                if (isDestroyContext()) {
                    Logcat.i(AIConfig.TAG, "recite is stoped");
                    return;
                }
                // The error is reported before stopping, and the stopReciting call below still
                // sends the completion command unless a retry is pending.
                if (reciteListener != null) {
                    reciteListener.onReciteFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_RECITE_ERROR, e.getMessage()));
                }
                //出错直接停止
                stopReciting();
                setRunning(false);
                Logcat.i(TAG, "终止stopRecite1");
            }

            @Override
            public synchronized void onRecordData(byte[] data, long sampleTime, final int volume) {
                // Volume goes to the UI thread; the listener is read only when the runnable runs,
                // so a cancel in between suppresses the update.
                Logcat.i(TAG, "onRecordData");
                //音量变化
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (reciteListener != null) {
                            reciteListener.onReciteVolumeChange(volume);
                        }
                    }
                });
                //录音音频拦截处理
                byte[] out = data;
                // The interceptor may replace the chunk; if it returns null or an empty array,
                // inputAudioData drops it.
                if (recordInterceptor != null) {
                    out = recordInterceptor.onRecordData(data, sampleTime);
                }

                //send data
                inputAudioData(out);
            }

            @Override
            public void recorderFinish(final Map<String, String> outPaths) {

                Logcat.i(TAG, "录音器已终止，后续不再执行");
                timeLimitStartRecite = System.currentTimeMillis();

                // A cancelled or context-less session only clears isRunning here, reporting no
                // path and sending no completion.
                if (isDestroyContext() || isCanceled) {
                    setRunning(false);
                    return;
                }
                Logcat.i(TAG, "已关闭，onEndOfSpeech");

                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (reciteListener != null) {
                            // Reports the "pcm" entry of the output map, or an empty string when
                            // the map or that entry is missing.
                            if (outPaths != null && outPaths.get("pcm") != null) {
                                reciteListener.onReciteAudioPath(outPaths.get("pcm"));
                            } else {
                                reciteListener.onReciteAudioPath("");
                            }

                        }
                    }
                });
                //完毕上传
                Logcat.d("stopReciteServiceDelay:recorderFinish");
                // sendCompleteCommand reads isRetry before cleanRetryData resets it, so a
                // recording that ends inside a retry window finishes without the completion
                // command.
                sendCompleteCommand();
                //清除异常重试数据
                cleanRetryData();
                setRunning(false);
            }
        });
        microRecorder.startRecord();
    }

    //设置录音拦截器
    public void setRecordInterceptor(EduAIAudioRecordInterceptor recordInterceptor) {
        this.recordInterceptor = recordInterceptor;
    }

    //初始化IST的数据
    public boolean initRecite(EduAIReciteParams reciteParams) {

        // Returns false only for null params; any other value is accepted and defaulted.
        if (reciteParams == null) return false;

        this.reciteParams = reciteParams;

        if (!BaseUtils.isEmptyStr(reciteParams.getAudioContent())) {
            reciteResult.setAudioContent(ByteString.copyFromUtf8(reciteParams.getAudioContent()));
        }

        //引擎参数
        if (BaseUtils.isEmptyMap(reciteParams.getEngineParam())) {
            // Defaults are written back into the caller's params object as well as the request: an
            // empty engine map becomes a new HashMap, language becomes "cn", and hot word id,
            // sample rate and content become empty strings.
            reciteParams.setEngineParam(new HashMap<String, String>());
        }
        reciteResult.setEngineParam(reciteParams.getEngineParam());

        //语言
        if (BaseUtils.isEmptyStr(reciteParams.getLanguage())) {
            reciteParams.setLanguage("cn");
        }
        reciteResult.setLanguage(reciteParams.getLanguage());

        //dwa
        reciteResult.setDwa(reciteParams.isDwa());

        //热词字段
        if (BaseUtils.isEmptyStr(reciteParams.getHotWordId())) {
            reciteParams.setHotWordId("");
        }
        reciteResult.setHotWordId(reciteParams.getHotWordId());

        //采样率字段
        if (BaseUtils.isEmptyStr(reciteParams.getSampleRate())) {
            reciteParams.setSampleRate("");
        }
        reciteResult.setSmapleRate(reciteParams.getSampleRate());

        //背诵文本
        if (BaseUtils.isEmptyStr(reciteParams.getContent())) {
            reciteParams.setContent("");
        }
        reciteResult.setText(reciteParams.getContent());

        //静音检测
        if (reciteParams.getFrontTimeout() > 0) {
            // Timeouts and retry settings change only for positive values, so 0 or a negative
            // value keeps the current one: initially 3000 ms bos, 2000 ms eos, 3 retries and 3000
            // ms, or whatever an earlier initRecite call set.
            bos = reciteParams.getFrontTimeout();
        }
        if (reciteParams.getBackTimeout() > 0) {
            eos = reciteParams.getBackTimeout();
        }
        vadEnable = reciteParams.isVadEnable();

        //重试次数
        if (reciteParams.getRetryCount() > 0) {
            maxRetryCount = reciteParams.getRetryCount();
        }
        if (reciteParams.getRetryInterval() > 0) {
            retryInterval = reciteParams.getRetryInterval();
        }
        //录音保存路径
        if (!BaseUtils.isEmptyStr(reciteParams.getFolder())) {
            // Save folder and file name go into static AIConfig fields, so they apply to every
            // manager instance; empty values fall back to the defaults.
            AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(reciteParams.getFolder());
        } else {
            AIConfig.BASE_VOICE_SAVE_PATH = AIConfig.DEFAULT_VOICE_SAVE_PATH;
        }
        if (microRecorder != null) {
            microRecorder.setPathName(AIConfig.BASE_VOICE_SAVE_PATH);
        }
        //保存的文件名称
        if (!BaseUtils.isEmptyStr(reciteParams.getFileName())) {
            AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(reciteParams.getFileName());
        } else {
            AIConfig.BASE_VOICE_SAVE_NAME = AIConfig.DEFAULT_VOICE_SAVE_NAME;
        }
        if (microRecorder != null) {
            microRecorder.setFileName(AIConfig.BASE_VOICE_SAVE_NAME);
        }
        return true;
    }


    //开始背诵数据
    public boolean startReciting(@NotNull String content, @NotNull EduAIReciteListener eduAiReciteListener) {
        // isRunning becomes true only in the recorder's startRecord callback or on a stream
        // response, so this guard covers sessions that have actually begun.
        if (isRunning) {
            eduAiReciteListener.onReciteFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_IS_RUNNING, "运行中"));
            return false;
        }
        if (BaseUtils.isEmptyStr(content)) {
            eduAiReciteListener.onReciteFailure(
                    new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, " no content"));
            return false;
        }
        //内容赋值
        scoreManager = new EduAIScoreManager();
        // A fresh score manager was just created, dropping the previous session's scores, and the
        // content argument replaces any text set by initRecite.
        this.reciteListener = eduAiReciteListener;
        isCanceled = false;
        reciteResult.setText(content);

        if (scoreManager != null) {
            scoreManager.cleanData();
            scoreManager.setLanguage(reciteResult.getLanguage());
        }

        //赋值参数
        speechReciteService.setEduAIParams(reciteParams);

        //开始录音
        startReciteWithRetry();

        return true;
    }

    public void stopReciting() {
        stopReciting(false);//默认发送结束指令
    }

    public void cancelReciting() {
        // isCanceled is set before stopping, so recorderFinish, whenever it runs, returns without
        // reporting a path or sending completion.
        isCanceled = true;
        cleanRetryData();
        stopReciting(true);//不发送结束指令
        speechReciteService.stopReciteServiceNow(true);//清除所有状态

        // Clearing the listener also silences UI-thread runnables already posted, since each one
        // checks reciteListener when it runs.
        reciteListener = null;
        recordInterceptor = null;
    }

    //true 代表取消，不发送结束指令；false 代表停止录音并发送结束指令
    public void stopReciting(boolean isCanle) {
        // Repeat calls do nothing, because the finally block clears isRunning on the first one.
        try {
            //在未运行时，不允许触发停止
            if (!isRunning) {
                Logcat.i(TAG, "已关闭，不处理");
                return;
            }
            Logcat.d("stopReciteServiceDelay:stopRecite");
            if (microRecorder != null) {
                Logcat.i(TAG, "关闭，停止录音器");
                microRecorder.stopRecord();
            }
            //停止录音后发送结束指令
            if (!isCanle) {
                sendCompleteCommand();
            }
            Logcat.i("ReciveRpcDataSuccess", "sendCompleteCommand " + isRetry());
        } catch (Error | Exception e) {
            Logcat.e(AIConfig.TAG, e.getMessage());
        } finally {
            // Runs even when stopping threw; that is caught and logged above, so the session
            // always ends marked as not running.
            isRunning = false;
            isNeedStoped = true;
        }
    }

    @Override
    public void onStreamResponse(final String code, final String desc, final EduAIReciteBean bean) {
        Logcat.i(TAG, "onStreamResponse =" + bean.isLast());
        if (isDestroyContext()) {
            Logcat.i("recite already stop");
            return;
        }
        // Marks the session running again and clears retry state, so for a final bean the
        // stopReciting call at the end passes its isRunning guard and, with no retry pending,
        // sends the completion command.
        setRunning(true);
        //如果有数据返回，则清除异常重试数据
        cleanRetryData();

        Logcat.i("onStreamResponse_ise", bean.toString());
        if (scoreManager == null) {
            scoreManager = new EduAIScoreManager();
        }

        // type must match "ise" or "ist" exactly; other values update no score but the bean is
        // still forwarded to the listener.
        if (bean.getType().equals("ise")) {
            scoreManager.parse(bean.getIseResult());
        }
        if (bean.getType().equals("ist")) {
            scoreManager.istResultFromJson(bean.getIstResult());
        }

        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reciteListener != null) {
                    if (bean.isLast()) {
                        reciteListener.onReciteScore(scoreManager.getReciteScore());
                    }

                    Logcat.d(TAG, bean);
                    if (bean.getType().equals("ise")) {
                        // An ise bean with an empty result is forwarded only when it is the last
                        // one; earlier empty ones are dropped.
                        if (BaseUtils.isEmptyStr(bean.getIseResult())) {
                            Logcat.i(TAG, "shuju: ", bean);

                            if (bean.isLast()) {
                                reciteListener.onReciteStreamResponse(code, desc, bean);
                            }
                            Logcat.i(TAG, "------" + bean.isLast());
                            return;
                        }
                    }
                    reciteListener.onReciteStreamResponse(code, desc, bean);
                }
            }
        });
        // Runs on the calling thread, so the stop can happen before the UI runnable above delivers
        // this bean.
        if (bean.isLast()) {
            stopReciting();
        }
    }

    /**
     * Not retried: any error reported here stops the session and goes straight to onReciteFailure.
     */
    @Override
    public void onStreamResponseError(final EduAIError error) {
        //清除状态
        stopReciting();

        Logcat.i(TAG, "onStreamComplete retryCount greater than 3!");
        setRunning(false);

        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reciteListener != null) {
                    reciteListener.onReciteFailure(error);
                }
            }
        });
    }

    @Override
    public void onStreamComplete() {
        // Stops only when retries are used up or none is pending; with maxRetryCount 3 and one
        // failure counted, neither holds, so recording continues and later chunks can be resent.
        if (retryCount >= maxRetryCount) {
            //清除状态
            stopReciting();

            Logcat.i(TAG, "onStreamComplete retryCount greater than 3!");
            setRunning(false);
        } else if (!isRetry()) {
            //清除状态
            stopReciting();

            Logcat.i(TAG, "onStreamComplete is not retry!");
            setRunning(false);
        }
    }

    @Override
    public void onStreamFailure(final EduAIError error) {
        Logcat.i(TAG, "onFailure:", error);
        // With maxRetryCount 3, the first three failures each raise retryCount (1, 2, 3) and open
        // a retry window; a fourth failure with no response in between stops recording and reports
        // the error.
        if (retryCount < maxRetryCount) {
            retryCount++;
            Logcat.i(TAG, "重试第:" + retryCount + "次，maxRetryCount:" + maxRetryCount);
            // The service state is reset but recording continues; inputAudioData resumes sending
            // once retryInterval has passed since lastRetryTime.
            speechReciteService.stopReciteServiceNow(false);//清除状态
            lastRetryTime = System.currentTimeMillis();
        } else {
            //停止评测
            speechReciteService.stopReciteServiceNow(false);
            //停止录音
            stopReciting();
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (reciteListener != null) {
                        reciteListener.onReciteFailure(error);
                    }
                }
            });
        }
    }
}
