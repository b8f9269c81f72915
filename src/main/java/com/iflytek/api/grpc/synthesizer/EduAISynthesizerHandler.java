/*
 * Turns message codes into playback actions for EduAISynthesizerManager, reading the manager's
 * audioFile, player, listener and isRunning fields directly. Codes 0 to 3 map to start, resume,
 * pause and stop. Start, resume and pause do nothing when no audio file path is set. Stop always
 * clears isRunning and stops the shared synthesis service, whether or not a file exists.
 */
package com.iflytek.api.grpc.synthesizer;

import android.app.Activity;
import android.os.Message;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.config.AIConfig;
import com.iflytek.handler.BaseWeakHandler;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.audio.listener.MicroPlayerErrorListener;
import com.iflytek.serivces.grpc.synthesis.AISynthesisVoiceService;
import com.iflytek.utils.BaseUtils;

public class EduAISynthesizerHandler extends BaseWeakHandler {
    /**
     * These values are matched against Message.what, so whoever posts messages to this handler
     * must use the same codes.
     */
    private static final int START_PLAY = 0;
    private static final int RESUME_PLAY = 1;
    private static final int PAUSE_PLAY = 2;
    private static final int STOP_PLAY = 3;
    private EduAISynthesizerManager synthesizerManager;
    private static final String TAG = AIConfig.TAG + "_EduAiSynthesizerHandler";

    public EduAISynthesizerHandler(Activity activity,EduAISynthesizerManager manager) {
        super(activity);
        this.synthesizerManager=manager;
    }

    @Override
    public void handlerMessage(Message message) {
        switch (message.what) {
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
                // Unknown codes are only logged, so no playback state changes.
                Logcat.w(TAG, "handlerMessage default");
                break;
        }
    }

    private void resumePlayAudio() {
        if (BaseUtils.isEmptyStr(synthesizerManager.audioFile)) return;
        // Resumes the already loaded player without reloading the file, so start has to have run
        // first.
        synthesizerManager.player.play();
    }

    private void startPlayAudio() {
        if (BaseUtils.isEmptyStr(synthesizerManager.audioFile)) return;
        // Loads the file path and starts playback. On a player error with a non-null error, its
        // code and message are reported to the synthesizer listener as an EduAIError. stopAudio
        // runs in every error case, including a null error.
        synthesizerManager.player.loadPlay(synthesizerManager.audioFile, new MicroPlayerErrorListener() {
            @Override
            public void onPlayComplete() {

            }

            @Override
            public void onError(AiError error) {
                if (error != null) {
                    synthesizerManager.synthesizerListener.onSynthesisFailure(new EduAIError(error.getCode(), error.getMessage()));
                }
                synthesizerManager.stopAudio();
            }
        });
    }

    private void pausePlayAudio() {
        if (BaseUtils.isEmptyStr(synthesizerManager.audioFile)) return;
        if (synthesizerManager != null && synthesizerManager.mContext != null) {
            synthesizerManager.player.pause();
        }
    }

    private void stopPlayAudio() {
        // isRunning is cleared before anything else, even when no audio file exists. The player is
        // released only when a file path is set. The synthesis service is stopped in all cases, so
        // a stop also ends synthesis that is still producing audio.
        synthesizerManager.isRunning=false;
        Logcat.d("TAG","synthesizerManager stopPlayAudio: isRunning is "+synthesizerManager.isRunning);
        if (!BaseUtils.isEmptyStr(synthesizerManager.audioFile)) {
            synthesizerManager.player.release();
        }
        AISynthesisVoiceService.getInstance().stopSynthesisVoiceService();
    }
}
