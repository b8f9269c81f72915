/*
 * Runs a streaming dictation session: it records microphone audio, pushes each recorded chunk to a
 * gRPC dictation service, and passes results, volume, failures and the saved audio path to one
 * listener on the UI thread. A caller sets parameters with initDictation, then starts either
 * directly with startDictating or through getDictationRoute, which first resolves the service
 * address. Both paths end in requestListenWrite, which registers the stream callback and starts
 * the recorder; the recorder listener then fills and sends the shared request object. The
 * isRunning flag is shared by the recorder listener, the stream callback and the public methods:
 * it blocks a second start and makes stopDictating do nothing when idle.
 */
package com.iflytek.api.grpc.dictation;

import android.content.Context;
import android.os.Build;

import com.google.protobuf.ByteString;
import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.base.SpeechConstant;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAIDictationParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.listenwrite.EduAIDictationRequest;
import com.iflytek.serivces.grpc.listenwrite.EduAIDictationService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAINetUtils;
import com.iflytek.utils.EduAIStringUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EduAIDictateManager {
    private static final String TAG = AIConfig.TAG + "_EduAiDictationManager";
    //录音音频
    private MicroRecorder microRecorder;//录音
    //协议服务
    private EduAIDictationService dictationService;//协议服务
    private EduAIDictationListener dictationListener;
    private long timeLimitStartListener;//时间限制
    //数据请求
    private EduAIDictationRequest dictationRequest;
    private Context mContext;
    private EduAIDictationParams dictationParams;
    private boolean isRunning;
    /**
     * Default of 2000, replaced in initDictation only by a positive back timeout; bos does the
     * same with a positive front timeout and a default of 3000.
     */
    private int eos = 2000;
    private int bos = 3000;
    private boolean vadEnable = false;

    /**
     * Stores the application context, which lives as long as the process, and creates the recorder
     * and service here so later calls can use them without null checks of their own.
     */
    public EduAIDictateManager(@NotNull Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        dictationRequest = new EduAIDictationRequest();
        microRecorder = new MicroRecorder();

        dictationService = new EduAIDictationService();
        dictationService.init(mContext);

        // Above API level R the default save folder moves under the app's external cache
        // directory; initDictation copies this default when no folder is given, so the constructor
        // has to run first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && null != context.getExternalCacheDir()) {
            AIConfig.DEFAULT_VOICE_SAVE_PATH = context.getExternalCacheDir().getAbsolutePath() + "/AudioRecordFile";
        }

    }


    /**
     * Stream callback registered with the service on every start; every listener call it makes is
     * posted to the UI thread.
     */
    private BaseEduAICallback<EduAIDictateBean> callBack = new BaseEduAICallback<EduAIDictateBean>() {

        @Override
        public void onStreamFailure(EduAIError error) {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                public void run() {
                    if (dictationListener != null) {
                        dictationListener.onDictateFailure(error);
                    }
                }
            });
            // After reporting, resources are released and recording is stopped while isRunning is
            // still true, so stopDictating is not skipped; only then is the flag cleared.
            dictationService.releaseResource();

            stopDictating();
            isRunning = false;
        }

        @Override
        public void onStreamResponse(final String traceId, final String code, final EduAIDictateBean bean) {
            // A result flagged last stops recording before the result is passed to the listener.
            if (bean.isLast()) {
                stopDictating();
            }
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                public void run() {
                    if (dictationListener != null) {
                        dictationListener.onDictateStreamResponse(traceId, code, bean);
                    }
                }
            });
        }

        @Override
        public void onStreamComplete() {

        }


    };

    /**
     * 失败回调
     *
     * @param code 错误代码
     * @param msg  错误提示
     */
    private void dictateFailure(String code, String msg) {
        // Records the error on the service with an empty third argument, then calls the listener
        // directly on the current thread; the only caller already posts this to the UI thread.
        dictationService.setEduAIErrorInfo(code, msg, "");
        if (null != dictationListener) {
            dictationListener.onDictateFailure(new EduAIError(code, msg));
        }
    }


    /**
     * 请求听写接口
     */
    private void requestListenWrite() {
        // Registration comes before the recorder starts, because each recorded chunk is sent
        // through the service as soon as it arrives.
        dictationService.registerListenWriteService(callBack);
        microRecorder.setMicroRecordListener(new MicroRecordListener() {
            @Override
            public void onError(Exception e) {
                // A recorder error ends the session: it reports CODE_RECOGNIZER_ERROR with the
                // exception message, stops the stream, and clears isRunning so a new start is
                // allowed.
                timeLimitStartListener = System.currentTimeMillis();
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        dictateFailure(EduAIErrorConfig.EduAIErrorCode.CODE_RECOGNIZER_ERROR, e.getMessage());
                    }
                });

                dictationService.stopListenWriteService();
                isRunning = false;
            }

            @Override
            public void onRecordData(byte[]AudioData, long milliSecond, final int volume) {
                // ByteString.copyFrom copies the buffer, so the recorder may reuse its array; the
                // request is then sent with this chunk plus the settings fixed in initDictation.
                dictationRequest.setAudioContent(ByteString.copyFrom(AudioData));
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        if (dictationListener != null) {
                            dictationListener.onDictateVolumeChange(volume);
                        }
                    }
                });
                dictationService.startListenWriteService(dictationRequest);
            }

            @Override
            public void recorderFinish(final Map<String, String> outPaths) {
                timeLimitStartListener = System.currentTimeMillis();
                isRunning = false;
                //停止推送音频数据
                dictationService.stopListenWriteService();
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        if (dictationListener != null) {
                            // Passes the pcm entry of the output map, or an empty string when the
                            // map or that entry is missing, so the listener never receives null.
                            if (outPaths != null && outPaths.get("pcm") != null) {
                                dictationListener.onDictateAudioPath(outPaths.get("pcm"));
                            } else {
                                dictationListener.onDictateAudioPath("");
                            }
                        }
                    }
                });

            }

            @Override
            public void startRecord() {
                timeLimitStartListener = System.currentTimeMillis();
                isRunning = true;
            }
        });
        microRecorder.startRecord();
    }

    /**
     * 获取听写路由
     *
     * @param appId
     * @param serviceName
     * @param version
     */
    public void getDictationRoute(String appId, String serviceName, String version, @NotNull final EduAIDictationListener dictationListener) {
        // Sets the listener and marks the session running before the route lookup, so a
        // startDictating call made during the lookup is refused.
        this.dictationListener = dictationListener;
        dictationService.setEduAIParams(dictationParams);
        isRunning = true;
        // Recording starts whether the lookup fails or succeeds; first the global gRPC address is
        // taken from the returned domain, or from the fixed default when the response, its data or
        // its domain is empty.
        Ai.getInstance().getAIBaseRoute(appId, serviceName, version, new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError exception) {
                BaseService.BASEAIGRPCURL = "grpc-route.example:9097";
                requestListenWrite();
            }

            @Override
            public void onResponse(EduAIRouteResponse response) {
                if (response != null && response.getData() != null && EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEAIGRPCURL = response.getData().getDomain();
                } else {
                    BaseService.BASEAIGRPCURL = "grpc-route.example:9097";
                }
                requestListenWrite();
            }
        });
    }


    /**
     * 设置听写参数
     *
     * @return
     */
    public boolean initDictation(EduAIDictationParams params) {
        if (params == null) {
            return false;
        }
        // The params are kept and given to the service on the next start, and the request is
        // rebuilt so a hot word from an earlier call does not carry over.
        this.dictationParams = params;
        // reset
        dictationRequest = new EduAIDictationRequest();
        // 音频名称
        if (!BaseUtils.isEmptyStr(params.getFileName()) && microRecorder != null) {
            // File name and folder go into global AIConfig fields before reaching the recorder,
            // and fall back to the defaults when empty.
            AIConfig.BASE_VOICE_SAVE_NAME = params.getFileName();
        } else {
            AIConfig.BASE_VOICE_SAVE_NAME = AIConfig.DEFAULT_VOICE_SAVE_NAME;
        }
        if (microRecorder != null) {
            microRecorder.setFileName(AIConfig.BASE_VOICE_SAVE_NAME);
        }
        // 音频存储
        if (!BaseUtils.isEmptyStr(params.getFolder()) && microRecorder != null) {
            AIConfig.BASE_VOICE_SAVE_PATH = params.getFolder();
        } else {
            AIConfig.BASE_VOICE_SAVE_PATH = AIConfig.DEFAULT_VOICE_SAVE_PATH;
        }
        if(microRecorder!=null) {
            microRecorder.setPathName(AIConfig.BASE_VOICE_SAVE_PATH);
        }
        // Only a positive speech timeout replaces the recorder's maximum length; zero or a
        // negative value keeps its current limit.
        if(params.getSpeechTimeout()>0) {
            if (microRecorder != null) {
                microRecorder.setMaxRecordMillisecond(params.getSpeechTimeout());
            }
        }

        if (BaseUtils.isEmptyStr(params.getLanguage())) {
            // An empty language defaults to cn and is also written back into params.
            params.setLanguage("cn");
        }
        dictationRequest.setLanguage(params.getLanguage());
        if (!BaseUtils.isEmptyStr(params.getHotWordId())) {
            dictationRequest.setHotWordId(params.getHotWordId());
        }

        // Dwa is on only when the string equals SpeechConstant.Value.TRUE.
        dictationRequest.setDwa(params.getIsDwa().equals(SpeechConstant.Value.TRUE));
        dictationRequest.setSmapleRate(params.getSmapleRate());
        dictationRequest.setExtParams(params.getExtParams());

        // A back timeout of 0, for example, leaves eos at 2000.
        if (params.getFrontTimeout() > 0) {
            bos = params.getFrontTimeout();
        }
        if (params.getBackTimeout() > 0) {
            eos = params.getBackTimeout();
        }
        vadEnable = params.isVadEnable();



        String paramsString = "initDictation:" + EduAIGsonUtils.toJson(dictationRequest);
        return true;
    }

    /**
     * 开始听写
     *
     * @param listener 接口
     * @return true 开始听写成功   false 开始听写失败
     */
    public boolean startDictating(final @NotNull EduAIDictationListener listener) {
        // Checks run in order (running session, missing context, no network); each one reports
        // through the given listener and returns false without changing state.
        if (listener == null) {
            Logcat.e(TAG, "listener is null");
            return false;
        }


        //异常提醒
        if (isRunning == true) {
            listener.onDictateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_IS_RUNNING, "运行中"));
            return false;
        } else if (mContext == null) {
            listener.onDictateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            return false;
        } else if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            listener.onDictateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return false;
        }

        // requestListenWrite starts the recorder; isRunning is set right after, and the recorder's
        // startRecord callback sets it as well.
        this.dictationListener = listener;
        dictationService.setEduAIParams(dictationParams);
        requestListenWrite();
        isRunning = true;
        return true;
    }

    /**
     * 取消听写
     */
    public void cancelDictating() {

        // Stops recording, closes the stream and drops the listener, so posted results that run
        // afterwards find no listener and are not delivered.
        Logcat.i(TAG, "stopListener");
        stopDictating();
        dictationService.closeListenWriteService();
        this.dictationListener = null;
    }

    /**
     * 停止听写
     */
    public void stopDictating() {

        Logcat.i(TAG, "stopListener");
        // When idle this returns without touching the recorder, so a repeated stop has no effect.
        if (!isRunning) {
            Logcat.i(TAG, "not use speech recongnizer");
            return;
        }
        if (microRecorder != null) {
            microRecorder.stopRecord();
        }

    }

}
