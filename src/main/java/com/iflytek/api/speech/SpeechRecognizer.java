/*
 * Records microphone audio and streams it to a remote listen-write service, passing volume,
 * results and errors to a RecognizerListener. A start call is throttled and checked for
 * permissions, then resolves a service address through the route lookup. That address is written
 * to the static BaseService.BASEAIGRPCURL before recording begins. From then on the recorder's
 * listener drives the session: each audio chunk is copied into the single shared RecognizerRequest
 * and sent to the service, while the start, finish and error events update isRunning and the
 * throttle timestamp. Values given to setParameter stay in that same request and recorder, so they
 * apply to every later session.
 */
package com.iflytek.api.speech;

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
import com.iflytek.serivces.grpc.listenwrite.AIListenWriteCallback;
import com.iflytek.serivces.grpc.listenwrite.AIListenWriteService;
import com.iflytek.serivces.grpc.listenwrite.RecognizerRequest;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIStringUtils;
import com.iflytek.utils.PermissionUtils;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SpeechRecognizer {

    private Context context;

    private MicroRecorder microRecorder;

    /**
     * True from the recorder's startRecord callback until recorderFinish; stopListener does
     * nothing while it is false.
     */
    private boolean isRunning;
    /**
     * 开始听写的时间限制（防止短时间内重复请求）
     */
    private long timeLimitStartListener;

    /**
     * 听写请求
     **/
    private RecognizerRequest recognizerRequest;

    /**
     * 创建语音识别
     */
    public static SpeechRecognizer createRecognizer(@NotNull Context context) {
        return new SpeechRecognizer(context);
    }

    /**
     * 初始化语音识别
     */
    private SpeechRecognizer(@NotNull Context context) {
        this.context = context;
        // Each instance creates one request and one recorder and reuses them for every session, so
        // parameters persist from one start to the next.
        this.recognizerRequest = new RecognizerRequest();
        this.microRecorder = new MicroRecorder();

    }

    /**
     * 设置语音识别请求参数
     *
     * @param key   字段名
     * @param value 值
     */
    public void setParameter(final String key, Object value) {
        // A null or empty key, or a null value, is ignored without any error.
        if (key == null || key.equals("") || value == null) {
            return;
        }

        switch (key) {
            case "language":
                //请求语种
                recognizerRequest.setLanguage(BaseUtils.getString(value));
                break;
            case "format":
                //音频格式
                try {
                    // A value that is not a List throws ClassCastException at this cast; the catch
                    // only logs it, and the recorder's format stays unchanged.
                    List<String> list = (List<String>) value;
                    microRecorder.setType(list);
                    Logcat.i(AIConfig.TAG, "audio format :", value);
                } catch (Exception e) {
                    Logcat.i(AIConfig.TAG, e.getMessage());
                }
                break;
            case "is_dwa":
                // Dictation with this flag is enabled only when the value's string form equals
                // SpeechConstant.Value.TRUE; any other value turns it off.
                recognizerRequest.setDwa(BaseUtils.getString(value).equals(SpeechConstant.Value.TRUE));
                break;
            case "hotWordId":
                recognizerRequest.setHotWordId(BaseUtils.getString(value));
                break;
            case "all_path":
                // The AIConfig field is static, so this path is shared by every instance in the
                // process and outlives this recognizer.
                AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(value);
                microRecorder.setPathName(BaseUtils.getString(value));
                break;
            case "tts_audio_name":
                AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(value);
                microRecorder.setFileName(BaseUtils.getString(value));
                break;
            default:
                // Any other key is sent to the service as a string extension parameter.
                recognizerRequest.getExtParams().put(key, BaseUtils.getString(value));
                break;
        }
    }

    /**
     * 开启听监管听后写
     */
    public void startListenWrite(@NotNull final RecognizerListener recognizerListener) {
        // The timestamp is refreshed on record start, finish and error, so a start within 2000 ms
        // of any of these is dropped. For example, a finish at 10000 ms blocks calls up to and
        // including 12000 ms, and a call at 12001 ms goes ahead. Zero means no session has run
        // yet.
        if (timeLimitStartListener != 0 && System.currentTimeMillis() - timeLimitStartListener <= 2000L) {
            Logcat.i(AIConfig.TAG, "too fast to deal with");
            return;
        }

        //判断权限
        if (!PermissionUtils.getInstance().hasAllPermissions(context)){
            // Missing permissions end the call silently, and the listener receives no error.
            return;
        }

        // Empty route parameters are passed, and recording begins only inside the route callback,
        // after the service address has been set.
        getListenWriteRoute("", "", "", recognizerListener);

    }

    public void startListener(@NotNull final RecognizerListener recognizerListener) {
        startListenWrite(recognizerListener);
    }

    /**
     * 停止语音识别
     */
    public void stopListener() {
        Logcat.i(AIConfig.TAG, "stopListener");

        // Before recording has started, or after it has finished, the call is only logged.
        if (!isRunning) {
            Logcat.i(AIConfig.TAG, "not use speech recongnizer");
            return;
        }

        microRecorder.stopRecord();

    }

    /**
     * 获取路由
     */
    public void getListenWriteRoute(String buriedPoint, String digitKey, String digitToken, final @NotNull RecognizerListener recognizerListener) {
        //获取路由
        Ai.getInstance().getAIBaseRoute(buriedPoint, digitKey, digitToken, new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError e) {
                //如果路由的接口连接失败，请求预设的url
                BaseService.BASEAIGRPCURL = "route-fallback.example:9097";
                requestListenWrite(recognizerListener);
            }

            @Override
            public void onResponse(EduAIRouteResponse response) {
                //返回相应结果，请求返回的url
                if (response == null || response.getData() == null || !EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEAIGRPCURL = "route-fallback.example:9097";
                } else {
                    BaseService.BASEAIGRPCURL = response.getData().getDomain();
                }

                requestListenWrite(recognizerListener);
            }
        });
    }


    /**
     * 请求听监管听后写
     *
     * @param recognizerListener
     */
    private void requestListenWrite(@NotNull final RecognizerListener recognizerListener) {
        //开启录音
        microRecorder.setMicroRecordListener(new MicroRecordListener() {
            @Override
            public void startRecord() {
                // Starting a session both marks it as running and restarts the throttle window.
                timeLimitStartListener = System.currentTimeMillis();
                isRunning = true;
                recognizerListener.onBeginOfSpeech();
            }

            @Override
            public void onError(Exception e) {
                timeLimitStartListener = System.currentTimeMillis();
                recognizerListener.onError(new AiError(AiErrorCodeMsg.CODE_RECOGNIZER_ERROR, e.getMessage()));
                // stopListener stops the recorder only if startRecord has already set isRunning.
                stopListener();
            }

            @Override
            public void recorderFinish(Map<String, String> map) {
                timeLimitStartListener = System.currentTimeMillis();
                isRunning = false;
                recognizerListener.onEndOfSpeech(map);
                // The streaming service is told to stop once the recorder has delivered its final
                // output map.
                AIListenWriteService.getInstance().stopListenWriteService(false);
            }

            @Override
            public void onRecordData(byte[] audioData, long dur, int volume) {
                // Each chunk replaces the audio content in the shared request, and the request is
                // registered with the service again, together with a new callback.
                recognizerRequest.setAudioContent(ByteString.copyFrom(audioData));
                //返回得到音量
                recognizerListener.onVolumeChanged(volume, audioData);
                AIListenWriteService.getInstance().registerListenWriteService(recognizerRequest, new AIListenWriteCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(RecognizerResult progress, boolean isFinished) {
                        //返回听写结果
                        recognizerListener.onResult(progress, isFinished);
                    }

                    @Override
                    public void onFail(AiError error) {
                        // Failure and completion from the service both stop the recorder; on
                        // failure the recorder is stopped before the listener hears the error.
                        stopListener();
                        recognizerListener.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        stopListener();
                    }
                });
            }
        });

        // The listener must be in place before recording starts, because its startRecord callback
        // is what sets isRunning.
        microRecorder.startRecord();
    }

}
