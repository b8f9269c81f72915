/*
 * Turns text into speech through a remote synthesis service, then plays the resulting audio file
 * and reports each stage to a SynthesizerListener. startSynthesizer checks permissions and a busy
 * flag, stores the listener and submits the shared SynthesisVoiceRequest. When synthesis
 * completes, the service's output map supplies the audio path; it is kept in audioFile and may be
 * played at once. Public methods never perform playback control (start, pause, resume, stop)
 * directly: they post a message to MyHandler, whose methods read the synthesizer's fields and
 * drive MicroPlayer. Stopping also always stops the synthesis service, so one stop call ends both
 * a request still in progress and any playback.
 */
package com.iflytek.api.synthesis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;

import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.param.EduAISynthesisParams;
import com.iflytek.config.AIConfig;
import com.iflytek.handler.BaseWeakHandler;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.serivces.audio.MicroPlayer;
import com.iflytek.serivces.audio.listener.MicroPlayerErrorListener;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.grpc.synthesis.AISynthesisVoiceCallback;
import com.iflytek.serivces.grpc.synthesis.AISynthesisVoiceService;
import com.iflytek.serivces.grpc.synthesis.SynthesisVoiceRequest;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIStringUtils;
import com.iflytek.utils.FileUtils;
import com.iflytek.utils.PermissionUtils;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 实现合成功能，以及后续播放的一系列操作
 */
@SuppressLint("SyntheticAccessor")
public class SpeechSynthesizer {

    /**
     * 开始播放 音频路径
     */
    private static final int START_PLAY = 0;

    /**
     * 恢复播放
     */
    private static final int RESUME_PLAY = 1;

    /**
     * 暂停播放
     */
    private static final int PAUSE_PLAY = 2;

    /**
     * 结束播放
     */
    private static final int STOP_PLAY = 3;


    /**
     * 当前页面的上下文
     */
    private Activity activity;

    /**
     * 合成的请求参数
     **/
    private SynthesisVoiceRequest synthesisVoiceRequest;

    /**
     * 音频播放器
     */
    private MicroPlayer player;

    /**
     * 上一次的音频路径
     */
    private String audioFile;
    /**
     * 播放控制的Handler
     */
    private MyHandler handler;

    /**
     * 合成的状态
     */
    private boolean isRunning;

    /**
     * 合成的回调监听
     */
    private SynthesizerListener synthesizerListener;

    /**
     * Tag for this class's log lines, including the handler's warning for unknown messages.
     */
    private static final String TAG = AIConfig.TAG + "_SpeechSynthesizer";
    /**
     * 创建合成
     *
     */
    public static SpeechSynthesizer createRecognizer(@NotNull Activity activity) {
        return new SpeechSynthesizer(activity);
    }

    /**
     * 初始化合成
     */
    private SpeechSynthesizer(@NotNull Activity activity) {
        this.activity = activity;
        // The handler gets the activity and a direct reference to this instance, which it uses to
        // read and change the private playback fields.
        this.handler = new MyHandler(activity, this);
        this.player = new MicroPlayer(activity);
        // One request object is reused for every synthesis, so parameters set earlier stay in
        // effect.
        this.synthesisVoiceRequest = new SynthesisVoiceRequest();
    }

    /**
     * 设置合成的请求参数
     * @param params
     */
    public void initSynthesis(EduAISynthesisParams params){

    }

    /**
     * 调用合成
     *
     * @param value 合成语音的内容
     * @param isAutoPlay  是否自动播放
     * @param listener  合成的回调监听
     */
    public void startSynthesizer(@NotNull String value, boolean isAutoPlay,@NotNull SynthesizerListener listener) {

        // A true result means the listener has already been told why the start was refused.
        if (startSynthesizerService(listener)) return;

        // This check runs after the busy flag was set, so it must clear the flag again; otherwise
        // every later start would be refused as already running.
        if (BaseUtils.isEmptyStr(value)) {
            isRunning = false;
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission or no content"));
            return;
        }

        // The request goes straight to the service, using whatever address BaseService currently
        // holds.
        requestSpeechSynthesizer(value, isAutoPlay, listener);
    }

    /**
     * 开启合成的服务
     * @param listener
     * @return  true 无权限或合成正在进行，无法开启
     */
    private boolean startSynthesizerService(@NotNull SynthesizerListener listener) {

        // Permissions are checked first, so a start refused here leaves isRunning and the stored
        // listener unchanged.
        if (!PermissionUtils.getInstance().hasAllPermissions(activity)) {
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission"));
            return true;
        }

        // isRunning is set here once the checks pass, so a second start issued before the
        // service's onStart is rejected.
        if (isRunning) {
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "recite is running"));
            return true;
        }

        //保存当前回调
        this.synthesizerListener = listener;
        isRunning = true;
        return false;
    }

     /**
     * 获取路由，合成语音
     * @param token
     * @param buriedPoint
     * @param digitKey
     * @param text 合成语音的内容
     * @param isAutoPlay 是否自动播放
     */
    private void getSpeechSynthesizerRoute(String token ,String buriedPoint, String digitKey, final String text, final boolean isAutoPlay) {
        if (synthesizerListener == null) {
            Logcat.e(TAG, "synthesizerListener is null");
            return;
        }
        //获取路由
        Ai.getInstance().getAIBaseRoute(token, buriedPoint, digitKey, new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError e) {
                //如果路由的接口连接失败，请求预设的url
                BaseService.BASEAIGRPCURL = "route-fallback.example:9097";
                requestSpeechSynthesizer(text, isAutoPlay, synthesizerListener);
            }

            @Override
            public void onResponse(EduAIRouteResponse response) {
                //返回相应结果，请求返回的url
                if (response == null || response.getData() == null || !EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEAIGRPCURL = "route-fallback.example:9097";
                } else {
                    BaseService.BASEAIGRPCURL = response.getData().getDomain();
                }

                requestSpeechSynthesizer(text, isAutoPlay, synthesizerListener);
            }
        });
    }

    /**
     * 请求语音合成
     *
     * @param content
     * @param isAutoPlay
     * @param synthesizerListener
     */
    private void requestSpeechSynthesizer(@NotNull String content, final boolean isAutoPlay, @NotNull final SynthesizerListener synthesizerListener) {
        // Only the text changes per call; voice, speed and the other settings remain from earlier
        // setParameter calls.
        synthesisVoiceRequest.setText(content);
        AISynthesisVoiceService.getInstance().registerSynthesizerVoiceService(synthesisVoiceRequest, new AISynthesisVoiceCallback() {
            @Override
            public void onStart() {
                isRunning = true;
                synthesizerListener.startSynthesis();
            }

            @Override
            public void onProgress(Map<String, String> map, byte[] progress, boolean isFinish) {
                synthesizerListener.onBufferProgress(map,progress,isFinish);
            }

            @Override
            public void onFail(AiError error) {
                isRunning = false;
                synthesizerListener.onError(error);
                // stopSpeaking posts STOP_PLAY, which releases a player holding an earlier audio
                // file and also asks the synthesis service to stop.
                stopSpeaking();
            }

            @Override
            public void onComplete(Map<String, String> map) {
                isRunning = false;
                // An empty result map ends the call quietly: the listener gets neither onCompleted
                // nor an error, although isRunning has already been cleared.
                if (BaseUtils.isEmptyMap(map)) {
                    return;
                }

                // mp3 takes precedence over wav. If the map has neither, nothing is reported or
                // auto-played.
                String file = null;
                if (map.containsKey("mp3")) {
                    file = map.get("mp3");
                } else if (map.containsKey("wav")) {
                    file = map.get("wav");
                }

                if (!BaseUtils.isEmptyStr(file)) {
                    // Keeping the path here lets later speakPause, speakResumed and stopSpeaking
                    // calls act on this result.
                    audioFile = file;
                    synthesizerListener.onCompleted(map);
                }

                if (isAutoPlay && !BaseUtils.isEmptyStr(file)) {
                    // startSpeaking makes its own checks, so auto-play is skipped if something is
                    // already playing or the file is not on disk.
                    startSpeaking(audioFile);
                }

            }
        });

    }

     /**
     * 设置合成参数 可根据自己需求扩展
     *
     * @param key
     * @param value
     */
    public void setParameter(@NotNull String key, @NotNull Object value) {
        // Only the empty key is rejected here. Speed, volume, pitch, sample_rate and
        // phonetic_alphabet parse the value with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException back to the caller.
        if (key.equals("")) {
            return;
        }

        switch (key) {
            case "voice_name":
                //指定发音
                synthesisVoiceRequest.setVoiceName(BaseUtils.getString(value));
                break;
            case "speed":
                //设置语速
                synthesisVoiceRequest.setSpeed(Integer.parseInt(BaseUtils.getString(value)));
                break;
            case "volume":
                //设置音量
                synthesisVoiceRequest.setVolume(Integer.parseInt(BaseUtils.getString(value)));
                break;
            case "pitch":
                //设置音调
                synthesisVoiceRequest.setPitch(Integer.parseInt(BaseUtils.getString(value)));
                break;
            case "format":
                //音频格式
                try {
                    // A value that is not a List throws ClassCastException here; it is caught and
                    // logged, and the request's formats stay unchanged.
                    List<String> list = (List<String>) value;
                    synthesisVoiceRequest.setFormats(list);
                    Logcat.i(AIConfig.TAG, "audio format :" + BaseUtils.getString(BaseUtils.getJson(list)));
                } catch (Exception e) {
                    Logcat.i(AIConfig.TAG, e.getMessage());
                }
                break;
            case "all_path":
                //音频路径
                AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(value);
                break;
            case "tts_audio_name":
                //音频名称
                AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(value);
                break;
            case "sample_rate":
                //设置采样率，非16000时使用8000
                int rate=Integer.parseInt(BaseUtils.getString(value));
                // Any rate other than the 16000 constant becomes the 8000 constant; for example,
                // 44100 is sent as 8000, and only 16000 passes through unchanged.
                synthesisVoiceRequest.setSampleRate(rate!=AIConfig.SIMPLE_RATE_16000?AIConfig.SIMPLE_RATE_8000:rate);
                break;
            case "phonetic_alphabet":
                //设置音标，非0时为1
                int options=Integer.parseInt(BaseUtils.getString(value));
                // For example, 0 stays 0, while 2 or -1 becomes 1.
                synthesisVoiceRequest.setPhoneticAlphabet(options==0?0:1);
                break;
            default:
                // Other keys are forwarded to the service as string extension parameters.
                synthesisVoiceRequest.getExtParam().put(key, BaseUtils.getString(value));
                break;
        }
    }



    /**
     * 停止合成以及播放的Service
     */
    public void stopSpeaking() {
        // The stop is posted rather than run directly, so it takes effect only when MyHandler
        // processes the message.
        handler.sendEmptyMessage(STOP_PLAY);

    }


    /**
     * 暂停播放
     */
    public void speakPause() {
        handler.sendEmptyMessage(PAUSE_PLAY);

    }


    /**
     * 恢复播放
     */
    public void speakResumed() {
        handler.sendEmptyMessage(RESUME_PLAY);

    }

    /**
     * 开始播放
     *
     * @param file 播放的音频路径
     */
    public void startSpeaking(@NotNull String file) {
        // Returns without any callback when audio is already playing or the file does not exist.
        if (isPlaying()) {
            return;
        }

        if (!FileUtils.isFileExist(file)) {
            return;
        }

        // START_PLAY carries no payload, so the path is stored before posting and the handler
        // reads audioFile when it runs.
        this.audioFile = file;
        handler.sendEmptyMessage(START_PLAY);
    }



    /**
     * 是否正在播放
     *
     * @return true 正在播放 false 未播放
     */
    private boolean isPlaying() {
        // A destroyed activity or an unset path counts as not playing, which lets startSpeaking go
        // ahead.
        return !BaseUtils.isEmptyStr(audioFile) && !BaseUtils.isActivityDestroy(activity) && player.isPlaying();
    }

    /**
     * Carries out the four playback commands on the synthesizer it holds; the activity is passed
     * to BaseWeakHandler.
     */
    public static class MyHandler extends BaseWeakHandler {

        SpeechSynthesizer speechSynthesizer;

        MyHandler(Activity activity,SpeechSynthesizer speechSynthesizer) {
            super(activity);
            this.speechSynthesizer=speechSynthesizer;
        }

        @Override
        public void handlerMessage(Message msg) {
            switch (msg.what) {
                case START_PLAY:
                    startPlayAudio();
                    break;
                case RESUME_PLAY:
                    resumePlayAudio();
                    break;
                case PAUSE_PLAY:
                    pausePlayAudio();
                    break;
                case STOP_PLAY:
                    stopPlayAudio();
                    break;
                default:
                    Logcat.w(TAG, "handlerMessage default");
                    break;
            }
        }

        private void stopPlayAudio() {
            // The flag is cleared first, so a new startSynthesizer call is accepted even if no
            // audio was ever produced.
            speechSynthesizer.isRunning = false;
            // onSpeakEnd and the player release happen only once an audio path exists; the service
            // stop below runs in every case.
            if (!BaseUtils.isEmptyStr(speechSynthesizer.audioFile)) {
                if (speechSynthesizer.synthesizerListener != null) {
                    speechSynthesizer.synthesizerListener.onSpeakEnd();
                }
                speechSynthesizer.player.release();
            }

            AISynthesisVoiceService.getInstance().stopSynthesisVoiceService();
        }

        private void pausePlayAudio() {

            // Pausing is skipped when there is no audio path or the activity is destroyed; resume
            // below checks only the path.
            if (BaseUtils.isEmptyStr(speechSynthesizer.audioFile) || BaseUtils.isActivityDestroy(speechSynthesizer.activity)) {
                return;
            }

            speechSynthesizer.player.pause();
            if (speechSynthesizer.synthesizerListener != null) {
                speechSynthesizer.synthesizerListener.onSpeakPaused();
            }
        }


        private void resumePlayAudio() {
            if (BaseUtils.isEmptyStr(speechSynthesizer.audioFile)) {
                return;
            }

            // play() is called whether or not the player is currently paused.
            speechSynthesizer.player.play();
            if (speechSynthesizer.synthesizerListener != null) {
                speechSynthesizer.synthesizerListener.onSpeakResumed();
            }
        }

        private void startPlayAudio() {
            if (BaseUtils.isEmptyStr(speechSynthesizer.audioFile)) {
                return;
            }

            if (speechSynthesizer.synthesizerListener != null) {
                // onSpeakBegin is reported before loadPlay, so it fires even when loading then
                // reports an error.
                speechSynthesizer.synthesizerListener.onSpeakBegin();
            }
            speechSynthesizer.player.loadPlay(speechSynthesizer.audioFile, new MicroPlayerErrorListener() {
                @Override
                public void onError(AiError aiError) {
                    if (speechSynthesizer.synthesizerListener != null) {
                        speechSynthesizer.synthesizerListener.onError(aiError);
                    }
                    // After an error the listener gets onError, and the STOP_PLAY posted by
                    // stopSpeaking then normally reports onSpeakEnd as well.
                    speechSynthesizer.stopSpeaking();
                }

                @Override
                public void onPlayComplete() {

                    // When playback ends normally it goes through the same stop path, which
                    // releases the player and reports onSpeakEnd.
                    speechSynthesizer.stopSpeaking();
                }
            });

        }
    }

}
