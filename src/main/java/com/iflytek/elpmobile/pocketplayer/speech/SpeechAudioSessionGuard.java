/*
 * Holds audio focus for the length of a speech playback or recording session and quiets other
 * audio while it lasts. begin first ends any earlier session, then requests transient focus,
 * exclusive when recording on KitKat and later. If focus is granted, it marks the session active,
 * may duck remote teacher audio through KDKTTICManager, and tells the host player that the session
 * began. end undoes each of these steps in turn: it restores the host, clears remote ducking,
 * abandons focus and clears all fields. Any focus loss during an active session is forwarded to
 * the Listener on the main thread.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;

final class SpeechAudioSessionGuard {
    /**
     * While this is false, begin never calls duckRemoteAudio(true), so remoteAudioDucked stays
     * false and the duckRemoteAudio(false) call in end returns early without touching
     * KDKTTICManager.
     */
    private static final boolean REMOTE_AUDIO_DUCK_ENABLED = false;
    /**
     * The same owner tag is passed to both the duck and the clear call, so a clear undoes this
     * class's own duck.
     */
    private static final String REMOTE_AUDIO_DUCK_OWNER = "speech_evaluation";
    private static final int REMOTE_AUDIO_DUCK_VOLUME = 10;

    enum Mode {
        PLAYBACK,
        RECORDING
    }

    interface Listener {
        void onAudioFocusLost();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private Listener listener;
    /**
     * Set only after focus is granted; abandonAudioFocus does nothing while it is false.
     */
    private boolean focusGranted;
    /**
     * This flag and hostAudioAdjusted make repeated duck or adjust calls with the same value
     * return early.
     */
    private boolean remoteAudioDucked;
    private boolean hostAudioAdjusted;
    /**
     * Gates handleAudioFocusChange, so focus changes that arrive after end are ignored.
     */
    private boolean active;
    private SpeechAudioSessionHost audioSessionHost;

    /**
     * Returns false when the context is null, AudioManager is unavailable or focus is denied, and
     * each of these leaves the guard ended. Calling end first means a second begin releases the
     * previous session's focus and restores its host before it requests again. The host is stored
     * only after a grant, so a denied request never notifies it.
     */
    boolean begin(Context context, Mode mode, SpeechAudioSessionHost audioSessionHost, Listener listener) {
        end();
        if (context == null) {
            return false;
        }
        AudioManager manager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            SpeechCapabilityDiagnostics.info("口语音频会话启动失败：AudioManager不可用");
            return false;
        }
        audioManager = manager;
        this.listener = listener;
        // A new listener is created on each begin, so the pre-O abandonAudioFocus receives the
        // same instance that was passed to requestAudioFocus.
        focusChangeListener = focusChange -> handleAudioFocusChange(focusChange);

        int result = requestAudioFocus(manager, mode);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            SpeechCapabilityDiagnostics.info("口语音频会话启动失败：音频焦点被拒绝，mode=" + mode);
            // clearFocusState is enough here because nothing has been ducked or adjusted yet, and
            // focusGranted is still false, so there is no focus to abandon.
            clearFocusState();
            return false;
        }
        focusGranted = true;
        active = true;
        this.audioSessionHost = audioSessionHost;
        if (REMOTE_AUDIO_DUCK_ENABLED) {
            duckRemoteAudio(true);
        } else {
            SpeechCapabilityDiagnostics.info("口语音频会话跳过远端老师音量调整");
        }
        adjustHostAudio(true, mode);
        SpeechCapabilityDiagnostics.info("口语音频会话已启动：mode=" + mode
                + ", hasHost=" + (audioSessionHost != null));
        return true;
    }

    /**
     * With no session held, end only clears fields; the log line appears only when something was
     * held. The host is restored before clearFocusState nulls audioSessionHost, and focus is
     * abandoned before the manager, request and listener fields are cleared.
     */
    void end() {
        if (active || remoteAudioDucked || hostAudioAdjusted || focusGranted) {
            SpeechCapabilityDiagnostics.info("口语音频会话结束：释放焦点并恢复音量");
        }
        active = false;
        listener = null;
        adjustHostAudio(false, null);
        duckRemoteAudio(false);
        abandonAudioFocus();
        clearFocusState();
    }

    /**
     * On API 26 and later, the request is stored in audioFocusRequest so abandonAudioFocus can
     * release that same object. Focus-change callbacks are delivered on mainHandler. Older
     * versions use the stream-based API on STREAM_MUSIC.
     */
    private int requestAudioFocus(AudioManager manager, Mode mode) {
        int durationHint = focusGain(mode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(mode == Mode.RECORDING
                            ? AudioAttributes.USAGE_VOICE_COMMUNICATION
                            : AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            audioFocusRequest = new AudioFocusRequest.Builder(durationHint)
                    .setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(focusChangeListener, mainHandler)
                    .build();
            return manager.requestAudioFocus(audioFocusRequest);
        }
        return manager.requestAudioFocus(focusChangeListener,
                AudioManager.STREAM_MUSIC,
                durationHint);
    }

    /**
     * For example, RECORDING on API 19 or later gives AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE, while
     * PLAYBACK on any version gives AUDIOFOCUS_GAIN_TRANSIENT.
     */
    private int focusGain(Mode mode) {
        if (mode == Mode.RECORDING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
        }
        return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    }

    /**
     * Focus gains are ignored, and all three kinds of loss, including the can-duck kind, count as
     * a loss. The listener is read into a local once, and its callback is posted rather than
     * called directly, so it runs after this dispatch returns.
     */
    private void handleAudioFocusChange(int focusChange) {
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS
                && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            return;
        }
        if (!active) {
            return;
        }
        Listener currentListener = listener;
        if (currentListener != null) {
            SpeechCapabilityDiagnostics.info("口语音频焦点变化：focusChange=" + focusChange);
            mainHandler.post(currentListener::onAudioFocusLost);
        }
    }

    /**
     * The flag is updated before KDKTTICManager is called, so a second call with the same value
     * returns early.
     */
    private void duckRemoteAudio(boolean duck) {
        if (remoteAudioDucked == duck) {
            return;
        }
        remoteAudioDucked = duck;
        if (duck) {
            SpeechCapabilityDiagnostics.info("口语音频会话调整远端老师音量：volume="
                    + REMOTE_AUDIO_DUCK_VOLUME);
            KDKTTICManager.duckRemoteAudioIfCreated(REMOTE_AUDIO_DUCK_OWNER,
                    REMOTE_AUDIO_DUCK_VOLUME);
        } else {
            SpeechCapabilityDiagnostics.info("口语音频会话恢复远端老师音量");
            KDKTTICManager.clearRemoteAudioDuckIfCreated(REMOTE_AUDIO_DUCK_OWNER);
        }
    }

    /**
     * The flag flips even when there is no host, which lets a later end return early. When
     * restoring, mode is unused, which is why end passes null.
     */
    private void adjustHostAudio(boolean adjusted, Mode mode) {
        if (hostAudioAdjusted == adjusted) {
            return;
        }
        hostAudioAdjusted = adjusted;
        SpeechAudioSessionHost host = audioSessionHost;
        if (host == null) {
            SpeechCapabilityDiagnostics.info("口语音频会话无宿主播放器需要调整");
            return;
        }
        if (adjusted) {
            SpeechCapabilityDiagnostics.info("口语音频会话调整宿主播放器音量：recording="
                    + (mode == Mode.RECORDING));
            host.onSpeechAudioSessionBegin(mode == Mode.RECORDING);
        } else {
            SpeechCapabilityDiagnostics.info("口语音频会话恢复宿主播放器音量");
            host.onSpeechAudioSessionEnd();
        }
    }

    /**
     * Uses request-based abandon on API 26 and later when a request exists; otherwise it abandons
     * by listener.
     */
    private void abandonAudioFocus() {
        AudioManager manager = audioManager;
        if (manager == null || !focusGranted) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && audioFocusRequest != null) {
            manager.abandonAudioFocusRequest(audioFocusRequest);
        } else if (focusChangeListener != null) {
            manager.abandonAudioFocus(focusChangeListener);
        }
    }

    /**
     * Resets every field except remoteAudioDucked, which only duckRemoteAudio changes.
     */
    private void clearFocusState() {
        audioManager = null;
        audioFocusRequest = null;
        focusChangeListener = null;
        audioSessionHost = null;
        focusGranted = false;
        hostAudioAdjusted = false;
        active = false;
        listener = null;
    }
}
