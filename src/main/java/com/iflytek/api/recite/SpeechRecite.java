/*
 * Runs one recite session: startRecite checks timing, running state, permissions and text, then
 * stores the listener and text in a shared ReciteRequest and starts the MicroRecorder. Each
 * recorded chunk is copied into that request and registered with AISpeechReciteService, which
 * reports back through the AIReciteCallback methods onProgress, onFail and onComplete. A failure
 * closes the channel and stamps retryCount and lastRetryTime, and later chunks re-register once
 * retryInterval has passed. A result clears the retry state. The fields isRunning,
 * timeLimitStartRecite and the retry counters are shared by the recorder callbacks, the service
 * callbacks and the public start and stop calls.
 */
package com.iflytek.api.recite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.google.protobuf.ByteString;
import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.base.SpeechConstant;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.grpc.recite.AIReciteCallback;
import com.iflytek.serivces.grpc.recite.AISpeechReciteService;
import com.iflytek.serivces.grpc.recite.ReciteRequest;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIStringUtils;
import com.iflytek.utils.PermissionUtils;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressLint("SyntheticAccessor")
/**
 * 语音背诵，使用默认对象初始化，不可以多对象使用
 */
public class SpeechRecite implements AIReciteCallback {
    private static final String TAG = AIConfig.TAG + "_SpeechRecite";
    /**
     * One request object is reused for the whole session: setParameter fills its settings and
     * every audio chunk overwrites its audio content before it is registered.
     */
    private ReciteRequest reciteResult;
    private MicroRecorder microRecorder;
    private Context context;
    /**
     * Assigned only in startRecite, and every recorder and service callback calls it, so
     * startRecite must succeed before any callback fires.
     */
    private ReciteListener recognizerListener;
    //默认的后端静音切分
    private int eos = 2000;
    //为前端静音切分
    private int bos = 3000;

    /**
     * Both retry limits can be changed through setParameter ("max_retry_count" and
     * "retry_interval", the interval in milliseconds).
     */
    private int maxRetryCount = 3;
    private int retryInterval = 3 * 1000;
    //重试次数
    private int retryCount = 0;
    //重试开始时间
    private long lastRetryTime = 0;
    //最后一次开始时间
    private long timeLimitStartRecite;

    //标记语音背诵是否可用
    private boolean isRunning;

    /**
     * 语音背诵，使用默认对象初始化，不可以多对象使用
     *
     * @param context 上下文
     */
    private SpeechRecite(@NotNull Context context) {
        this.context = context;
        reciteResult = new ReciteRequest();
        microRecorder = new MicroRecorder();
    }

    /**
     * 清理掉重试的数据
     */

    private void cleanRetryData() {
        // Zeroing both counters makes isRetry return false again.
        retryCount = 0;
        lastRetryTime = 0;
    }

    /**
     * 获取到实例
     *
     * @param context 上下文
     * @return 语音背诵对象
     */

    public static SpeechRecite createRecite(@NotNull Context context) {
        // Each call builds a new object with its own request and recorder.
        return new SpeechRecite(context);
    }

    /**
     * 获取路由，从路由中获取到域名地址
     */
    private void getRoute() {
        Ai.getInstance().getAIBaseRoute("", "", "", new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError error) {
                Logcat.w(TAG, "onFailure error=" + error.getMessage());
                BaseService.BASEAIGRPCURL = "route-test.example:9097";
                startReciteWithRetry();
            }

            @Override
            public void onResponse(EduAIRouteResponse result) {
                if (result != null && result.getData() != null && EduAIStringUtils.isNotEmpty(result.getData().getDomain())) {
                    BaseService.BASEAIGRPCURL = result.getData().getDomain();
                } else {
                    BaseService.BASEAIGRPCURL = "route-test.example:9097";
                }
                startReciteWithRetry();
            }
        });
    }

    /**
     * 判断当前的实例是否销毁了,是否可以已经走完所有的流程
     *
     * @return boolean
     */
    private boolean isDestroyContext() {
        // A null context counts as destroyed; a context that is not an Activity is treated as
        // alive.
        if ((context instanceof Activity && BaseUtils.isActivityDestroy((Activity) context)) || context == null) {
            return true;
        }
        return false;
    }

    /**
     * 是否已经开始进入重试了
     *
     * @return boolean
     */
    private boolean isRetry() {
        // True only when both values are nonzero; onFail sets them together and cleanRetryData
        // clears them together.
        return !(retryCount == 0 || lastRetryTime == 0);
    }

    /**
     * 发送结束命令，在重试期间情况下，结束返回的命令不发送给服务器，
     * 在正常业务期间下发送结束命令
     */

    private void sendCompleteCommand() {
        //目前不是重试期
        if (!isRetry()) {
            Logcat.i("zsh", "recorderFinish:stopReciteServiceDelay");
            // The delayed stop is sent only outside a retry, and it marks the session as no longer
            // running.
            AISpeechReciteService.getInstance().stopReciteServiceDelay(false);
            setRunning(false);
        }
    }

    private void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
        Logcat.i("zsh", "是否可用:" + this.isRunning);
    }

    /**
     * 内部启动背诵的逻辑
     */
    private void startReciteWithRetry() {
        // The recorder listener is replaced on every start, so its callbacks always see the
        // current session's listener and request.
        microRecorder.setMicroRecordListener(new MicroRecordListener() {
            //开始录音
            @Override
            public void startRecord() {
                setRunning(true);
                timeLimitStartRecite = System.currentTimeMillis();
                recognizerListener.onBeginOfSpeech();
            }

            //录音数据
            @Override
            public synchronized void onRecordData(byte[] audioData, long position, int volume) {
                // ByteString.copyFrom copies the chunk, so the recorder can reuse its buffer after
                // this call.
                reciteResult.setAudioContent(ByteString.copyFrom(audioData));
                recognizerListener.onVolumeChanged(volume, audioData);
                //重试间隔已过，或者是第一次发送录音
                synchronized (SpeechRecite.this) {
                    // Registers on every chunk when no failure is pending, or after a failure once
                    // more than retryInterval has passed. Example: failure at t=10000 with
                    // interval 3000: a chunk at 12000 only overwrites the request, and a chunk at
                    // 13001 re-registers with isRetry true.
                    if ((lastRetryTime != 0 && System.currentTimeMillis() - lastRetryTime > retryInterval)
                            || lastRetryTime == 0) {
                        AISpeechReciteService.getInstance().registerReciteService(isRetry(), reciteResult, SpeechRecite.this);
                    }
                }
            }

            //结束录音，根据当前的任务状态来判定是否继续提交
            @Override
            public void recorderFinish(Map<String, String> info) {
                //记录结束时间
                Logcat.i("zsh1234", "录音器已终止，后续不再执行");
                setRunning(false);
                timeLimitStartRecite = System.currentTimeMillis();
                // A destroyed context stops here, before the listener is notified and before the
                // retry state is cleared.
                if (isDestroyContext()) {
                    return;
                }
                Logcat.i("zsh1234", "已关闭，onEndOfSpeech");
                // The stop command is checked against the retry state before cleanRetryData runs;
                // clearing first would make isRetry false and the stop would always be sent.
                recognizerListener.onEndOfSpeech(info);
                //判断当前是否为重试
                sendCompleteCommand();
                //结束后清理掉重试
                cleanRetryData();
                setRunning(false);
            }

            //报错
            @Override
            public synchronized void onError(Exception e) {
                // Marks the session stopped and stamps the time before checking the context, so
                // the 2000 ms start throttle applies even when no error is reported.
                Logcat.i("zsh", "录音器出错:" + e.getMessage());
                setRunning(false);
                //记录结束时间
                timeLimitStartRecite = System.currentTimeMillis();
                if (isDestroyContext()) {
                    Logcat.i(AIConfig.TAG, "recite is stoped");
                    return;
                }
                recognizerListener.onError(new AiError(AiErrorCodeMsg.CODE_RECITE_ERROR, e.getMessage()));
                stopRecite();
                Logcat.i(AIConfig.TAG, "终止stopRecite1");
            }
        });
        microRecorder.startRecord();
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 结束时回调
     */
    @Override
    public synchronized void onComplete() {
        //重试次数已达上限，直接关闭录音器
        if (retryCount >= maxRetryCount) {
            // The recorder stops when retries are used up or when no retry is pending; while a
            // retry is pending below the limit it keeps recording so later chunks can re-register.
            stopRecite();
            Logcat.i(AIConfig.TAG, "终止stopRecite3");
            setRunning(false);
        } else if (!isRetry()) {
            //不是重试的时候，才关闭录音器
            stopRecite();
            Logcat.i(AIConfig.TAG, "终止stopRecite4");
            setRunning(false);
        }
    }

    @Override
    public void onStart() {
    }

    /**
     * 识别失败时回调
     */

    @Override
    public synchronized void onFail(AiError e) {
        Logcat.i("zsh", "onFailure:", e);
        // With maxRetryCount 3, the first three failures each close the channel and raise
        // retryCount to 1, 2 and 3. The fourth failure closes the channel, stops recording and
        // passes the error to the listener.
        if (retryCount < maxRetryCount) {
            retryCount++;
            Logcat.i("zsh", "重试第:" + retryCount + "次，" + "maxRetryCount:" + maxRetryCount);
            //关闭掉上一次的数据通道
            AISpeechReciteService.getInstance().stopReciteServiceNow(false);
            //记录本次的重试时间
            lastRetryTime = System.currentTimeMillis();
        } else {
            //关闭掉上一次的数据通道
            AISpeechReciteService.getInstance().stopReciteServiceNow(false);
            stopRecite();
            recognizerListener.onError(e);
        }
    }

    /**
     * 语音背诵识别回调
     *
     * @param result  结果
     * @param isLast 是否为最后一个分片
     */


    @Override
    public void onProgress(ReciteResult result, boolean isLast) {
        // Results that arrive after the context is destroyed are dropped.
        if (isDestroyContext()) {
            Logcat.i("recite already stop");
            return;
        }
        // A delivered result shows the channel works, so any pending retry state is cleared and a
        // later failure starts counting from zero.
        setRunning(true);
        cleanRetryData();
        recognizerListener.onResult(result, isLast);
        if (isLast) {
            stopRecite();
        }
    }

    /**
     * 设置语音背诵的参数
     *
     * @param name  参数名称
     * @param value 参数值
     */
    public void setParameter(@NotNull String name, @NotNull Object value) {
        // An empty name is ignored; names not matched below are stored as strings in the request's
        // engine parameters.
        if (name.equals("")) {
            return;
        }
        switch (name) {
            case "format":
                try {
                    // A value that is not a List throws ClassCastException, which is caught and
                    // logged, leaving the recorder's format unchanged.
                    microRecorder.setType((List) value);
                    Logcat.i(AIConfig.TAG, "audio format :", value);
                } catch (Exception e) {
                    Logcat.i(AIConfig.TAG, e.getMessage());
                }
                break;
            case "all_path":
                // Also writes a static AIConfig field, so the path is visible outside this object.
                AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(value);
                microRecorder.setPathName(BaseUtils.getString(value));
                break;
            case "tts_audio_name":
                AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(value);
                microRecorder.setFileName(BaseUtils.getString(value));
                break;
            case "language":
                reciteResult.setLanguage(BaseUtils.getString(value));
                break;
            case "hotWordId":
                reciteResult.setHotWordId(BaseUtils.getString(value));
                break;
            case "is_dwa":
                // The flag is true only when the value's string form equals
                // SpeechConstant.Value.TRUE.
                reciteResult.setDwa(BaseUtils.getString(value).equals(SpeechConstant.Value.TRUE));
                break;
            case "eos":
                // Accepts a numeric String or an Integer. An unparsable string or another boxed
                // type (a Long, say) throws inside the try, and the old value stays. The same
                // holds for bos and the retry settings.
                try {
                    if (value instanceof String) {
                        eos = Integer.parseInt(BaseUtils.getString(value));
                    } else {
                        eos = (int) value;
                    }
                } catch (Exception e) {
                    Logcat.i("zsh", e.getMessage());
                }
                break;
            case "bos":
                try {
                    if (value instanceof String) {
                        bos = Integer.parseInt(BaseUtils.getString(value));
                    } else {
                        bos = (int) value;
                    }
                } catch (Exception e) {
                    Logcat.i("zsh", e.getMessage());
                }
                break;
            case "max_retry_count":
                try {
                    if (value instanceof String) {
                        maxRetryCount = Integer.parseInt(BaseUtils.getString(value));
                    } else {
                        maxRetryCount = (int) value;
                    }
                } catch (Exception e) {
                    Logcat.i("zsh", e.getMessage());
                }
                break;
            case "retry_interval":
                try {
                    if (value instanceof String) {
                        retryInterval = Integer.parseInt(BaseUtils.getString(value));
                    } else {
                        retryInterval = (int) value;
                    }
                } catch (Exception e) {
                    Logcat.i("zsh", e.getMessage());
                }
                break;
            default:
                reciteResult.getEngineParam().put(name, BaseUtils.getString(value));
                break;
        }
    }

    /**
     * 开始评测
     *
     * @param text     评测文本
     * @param listener 评测回调
     */
    public void startRecite(@NotNull String text, @NotNull ReciteListener listener) {
        //检查当前的任务状态
        if (timeLimitStartRecite != 0 && System.currentTimeMillis() - timeLimitStartRecite <= 2000) {
            // Example: a session that ended at t=50000 rejects a call at 51500 (1500 <= 2000) and
            // accepts one at 52001; a zero stamp skips this check.
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "too fast to deal with"));
            return;
        }

        if (isRunning) {
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "recite is running"));
            return;
        }
        //检查权限和评测内容
        if (!PermissionUtils.getInstance().hasAllPermissions(context) || BaseUtils.isEmptyStr(text)) {
            // The listener and text are stored only after this check passes, so a rejected call
            // leaves the previous listener in place.
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission or no content"));
            return;
        }
        recognizerListener = listener;
        reciteResult.setText(text);
        startReciteWithRetry();
    }

    /**
     * 手动停止语音背诵
     */
    public void stopRecite() {
        // Does nothing unless a session is running; Error is caught alongside Exception, so a
        // recorder failure is logged instead of thrown.
        try {
            if (!isRunning) {
                Logcat.i("zsh1234", "已关闭，不处理");
                return;
            }
            if (microRecorder != null) {
                Logcat.i("zsh1234", "关闭，停止录音器");
                microRecorder.stopRecord();
            }
        } catch (Error | Exception e) {
            Logcat.e(AIConfig.TAG, e.getMessage());
        }
    }
}
