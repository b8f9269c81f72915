/*
 * Extends SuperPlayerView into a playback player. Each constructor initialises TXCSDKService and
 * registers one event callback that forwards player events to a single OnPlaybackEventListener.
 * Buffering start and end pass through mInBufferingState, so the listener sees each buffering
 * period once, including the one startPlay opens before the URL starts. The overridden setMute and
 * setVolume record the last applied values; a speech audio session captures them on its first
 * adjustment, mutes or lowers the main video, and endSpeechAudioSession restores them. release
 * ends any session before the base release, and destroy also drops the listener.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.speech.SpeechCapabilityDiagnostics;
import com.iflytek.elpmobile.pocketplayer.view.superplayview.SuperPlayerView;
import com.iflytek.elpmobile.pocketplayer.view.superplayview.TXCSDKService;

public class PlaybackPlayerView extends SuperPlayerView {

    public interface OnPlaybackEventListener {
        void onPrepared();

        void onFirstFrameRendered();

        void onBufferingStart();

        void onBufferingEnd();

        void onPlayBegin();

        void onPlayComplete();

        void onError(int errCode, String message);
    }

    /**
     * Mirror the last mute flag and clamped volume passed through setMute and setVolume, including
     * calls made by the session code itself.
     */
    private boolean mCurrentMuted = false;
    private int mCurrentVolume = DEFAULT_PLAYER_VOLUME;
    /**
     * Session state: active and recording come from beginSpeechAudioSession, and the restore
     * fields hold values captured once per session and are meaningful only while
     * mSpeechAudioRestoreCaptured is true.
     */
    private boolean mSpeechAudioSessionActive = false;
    private boolean mSpeechAudioSessionRecording = false;
    private boolean mSpeechAudioRestoreCaptured = false;
    private boolean mSpeechAudioRestoreMuted = false;
    private int mSpeechAudioRestoreVolume = DEFAULT_PLAYER_VOLUME;
    private int mSpeechAudioPlaybackVolume = DEFAULT_SPEECH_AUDIO_PLAYBACK_VOLUME;
    private OnPlaybackEventListener mPlaybackListener;
    /**
     * Volatile, so a write to this flag is visible to every thread that reads it.
     */
    private volatile boolean mInBufferingState = false;

    private static final int DEFAULT_PLAYER_VOLUME = 100;
    private static final int DEFAULT_SPEECH_AUDIO_PLAYBACK_VOLUME = 10;

    public PlaybackPlayerView(@NonNull Context context) {
        super(context);
        ensureTxSdkInitialized(context);
        initPlaybackMode();
    }

    public PlaybackPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ensureTxSdkInitialized(context);
        initPlaybackMode();
    }

    public PlaybackPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ensureTxSdkInitialized(context);
        initPlaybackMode();
    }

    /**
     * 使用应用上下文初始化腾讯 SDK。
     */
    private static void ensureTxSdkInitialized(@NonNull Context context) {
        TXCSDKService.init(context.getApplicationContext());
    }

    /**
     * 记录当前主视频静音状态，供口语音频会话结束时恢复。
     */
    @Override
    public SuperPlayerView setMute(boolean mute) {
        mCurrentMuted = mute;
        return super.setMute(mute);
    }

    /**
     * 记录裁剪后的音量，供口语音频会话结束时恢复。
     */
    @Override
    public SuperPlayerView setVolume(int volume) {
        mCurrentVolume = clampVolume(volume);
        return super.setVolume(mCurrentVolume);
    }

    /**
     * 启用静音并返回自身。
     */
    public PlaybackPlayerView enableMute() {
        setMute(true);
        return this;
    }

    public void destroy() {
        release();
        // Cleared after release so no later callback reaches the page.
        mPlaybackListener = null;
    }

    public void setPlaybackListener(OnPlaybackEventListener listener) {
        this.mPlaybackListener = listener;
    }

    private void initPlaybackMode() {
        // 注册事件回调，统一收拢到回放页面关心的播放状态。
        setEventCallback(new OnSuperPlayerEventListener() {
            @Override
            public void onPlayBegin() {
                if (mPlaybackListener != null) {
                    mPlaybackListener.onPlayBegin();
                }
            }
            
            @Override
            public void onError(int code, String message) {
                if (mPlaybackListener != null) {
                    mPlaybackListener.onError(code, message);
                }
            }

            @Override
            public void onPlayComplete() {
                if (mPlaybackListener != null) {
                    mPlaybackListener.onPlayComplete();
                }
            }

            @Override
            public void onFirstFrameRendered() {
                if (mPlaybackListener != null) {
                    mPlaybackListener.onFirstFrameRendered();
                }
            }

            @Override
            public void onPrepared() {
                if (mPlaybackListener != null) {
                    mPlaybackListener.onPrepared();
                }
            }

            @Override
            public void onBufferingStart() {
                // Goes through the same guard as startPlay, so a player buffering start right
                // after startPlay is not reported a second time.
                enterBufferingStateInternal();
            }

            @Override
            public void onBufferingEnd() {
                // A buffering end with no open buffering period is dropped, so the listener never
                // gets an end without a matching start.
                if (!mInBufferingState) {
                    return;
                }
                mInBufferingState = false;
                if (mPlaybackListener != null) {
                    mPlaybackListener.onBufferingEnd();
                }
            }
        });
    }

    /**
     * 停止当前播放，按毫秒起播进度设置开始时间，进入缓冲态后开始播放。
     */
    public void startPlay(String url, int initialProgressMs) {
        // Cleared first so the call below always reports a fresh buffering start, even if the
        // previous video stopped while buffering. Progress goes from milliseconds to seconds: 1500
        // becomes 1.5f.
        mInBufferingState = false;
        stop();
        setStartTime(initialProgressMs / 1000.0f);
        // Buffering is reported before the URL starts, so the page shows loading until the player
        // reports a buffering end.
        enterBufferingStateInternal();
        start(url);
    }

    /**
     * 停止播放并通知播放完成。
     */
    public void stopAndNotify() {
        stop();
        if (mPlaybackListener != null) {
            mPlaybackListener.onPlayComplete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 这里不释放播放器，释放由显式调用 destroy 完成。
    }

    /**
     * 进入缓冲态，已在缓冲中时不重复通知。
     */
    private void enterBufferingStateInternal() {
        if (mInBufferingState) {
            return;
        }
        mInBufferingState = true;
        if (mPlaybackListener != null) {
            mPlaybackListener.onBufferingStart();
        }
    }

    /**
     * 开启口语音频会话，并按会话状态调整主视频音频。
     */
    public void beginSpeechAudioSession(boolean useExternalRecordingVideo, int playbackVolume) {
        mSpeechAudioSessionActive = true;
        mSpeechAudioSessionRecording = useExternalRecordingVideo;
        mSpeechAudioPlaybackVolume = clampVolume(playbackVolume);
        SpeechCapabilityDiagnostics.info("回放主视频进入口语音频会话：recording=" + useExternalRecordingVideo
                + ", playbackVolume=" + mSpeechAudioPlaybackVolume);
        applyCurrentSpeechAudioAdjustment();
    }

    /**
     * 起播后按当前会话状态应用音频调整。
     */
    @Override
    public PlaybackPlayerView start(String videoUrl) {
        super.start(videoUrl);
        // Reapplied after each start so a session that began earlier keeps the main video of the
        // new URL muted or lowered.
        applyCurrentSpeechAudioAdjustment();
        return this;
    }

    /**
     * 会话开启时记录恢复状态：录音中静音主视频，否则降低主视频音量。
     */
    private void applyCurrentSpeechAudioAdjustment() {
        if (!mSpeechAudioSessionActive) {
            return;
        }
        // Capture must run before the setMute and setVolume calls below, because those overrides
        // overwrite mCurrentMuted and mCurrentVolume. Example: at volume 80, a session at 30 saves
        // 80 and sets 30; a later start reapplies without recapturing, so the restore value stays
        // 80.
        captureSpeechAudioRestoreState();
        if (mSpeechAudioSessionRecording) {
            SpeechCapabilityDiagnostics.info("回放主视频口语录音中：静音主视频");
            setMute(true);
            return;
        }
        SpeechCapabilityDiagnostics.info("回放主视频口语播放中：降低主视频音量到" + mSpeechAudioPlaybackVolume);
        // Restores the pre-session mute flag, so switching a session from recording to playback
        // with a second beginSpeechAudioSession call unmutes the main video if it was unmuted
        // before.
        setMute(mSpeechAudioRestoreMuted);
        setVolume(mSpeechAudioPlaybackVolume);
    }

    /**
     * 每轮会话只记录一次进入前的静音与音量状态。
     */
    private void captureSpeechAudioRestoreState() {
        if (mSpeechAudioRestoreCaptured) {
            return;
        }
        mSpeechAudioRestoreMuted = mCurrentMuted;
        mSpeechAudioRestoreVolume = mCurrentVolume;
        mSpeechAudioRestoreCaptured = true;
        SpeechCapabilityDiagnostics.info("回放主视频记录恢复状态：volume=" + mSpeechAudioRestoreVolume
                + ", muted=" + mSpeechAudioRestoreMuted);
    }

    /**
     * 把音量裁剪到 0~100。
     */
    private int clampVolume(int volume) {
        // Example: 150 becomes 100 and -5 becomes 0.
        return Math.max(0, Math.min(100, volume));
    }

    /**
     * 结束口语音频会话：恢复记录的音量与静音状态，并重置会话状态。
     */
    public void endSpeechAudioSession() {
        if (!mSpeechAudioSessionActive) {
            return;
        }
        SpeechCapabilityDiagnostics.info("回放主视频结束口语音频会话：restoreCaptured=" + mSpeechAudioRestoreCaptured
                + ", restoreVolume=" + mSpeechAudioRestoreVolume + ", restoreMuted=" + mSpeechAudioRestoreMuted);
        // Volume is set before mute; when nothing was captured, the current values are kept.
        if (mSpeechAudioRestoreCaptured) {
            setVolume(mSpeechAudioRestoreVolume);
            setMute(mSpeechAudioRestoreMuted);
        }
        mSpeechAudioSessionActive = false;
        mSpeechAudioSessionRecording = false;
        // Clearing the captured flag lets the next session record fresh pre-session values.
        mSpeechAudioRestoreCaptured = false;
        mSpeechAudioPlaybackVolume = DEFAULT_SPEECH_AUDIO_PLAYBACK_VOLUME;
    }

    /**
     * 释放前先结束口语音频会话。
     */
    @Override
    public void release() {
        // Ending the session first restores volume and mute before the base player is released.
        endSpeechAudioSession();
        super.release();
    }
}
