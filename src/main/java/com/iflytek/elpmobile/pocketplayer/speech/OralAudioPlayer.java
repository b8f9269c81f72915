/*
 * Plays one audio source at a time with MediaPlayer and reports start, completion, stop or error
 * to the current listener. play tears down any earlier player, sets speech-media attributes, picks
 * a URI or path data source and prepares asynchronously. Playback starts in the prepared callback.
 * Completion, error, stop and failure all release the player and clear the listener before
 * notifying it, so a listener gets at most one of these callbacks. A new play replaces the
 * previous listener without notifying it.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 轻量原音/录音播放器。
 */
final class OralAudioPlayer {

    interface Listener {
        void onStarted();
        void onCompleted();
        void onStopped();
        void onError(String message);
    }

    /**
     * Together these hold the current session; a null mediaPlayer means idle.
     */
    private Listener listener;
    private MediaPlayer mediaPlayer;

    void play(Context context, String audioUrl, Listener listener) {
        // Any earlier player is released without calling the old listener's onStopped.
        stopInternal(false);
        this.listener = listener;
        // An empty source is reported through onError before any player is created.
        if (TextUtils.isEmpty(audioUrl)) {
            SpeechCapabilityDiagnostics.info("口语音频播放失败：音频地址为空");
            notifyError("audio source is empty");
            return;
        }
        try {
            SpeechCapabilityDiagnostics.info("口语音频播放器准备播放：" + sourceType(audioUrl));
            String source = normalizePlaybackSource(audioUrl);
            mediaPlayer = new MediaPlayer();
            // AudioAttributes needs API 21; older devices fall back to the music stream type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build());
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mediaPlayer.setVolume(1f, 1f);
            // Sources with an http, https, content or file scheme go through Uri with the context;
            // anything else is treated as a plain file path.
            if (isUriSource(source)) {
                mediaPlayer.setDataSource(context, Uri.parse(source));
            } else {
                mediaPlayer.setDataSource(source);
            }
            mediaPlayer.setOnPreparedListener(mp -> {
                try {
                    mp.start();
                    SpeechCapabilityDiagnostics.info("口语音频播放器开始播放：" + sourceType(audioUrl));
                    if (this.listener != null) {
                        this.listener.onStarted();
                    }
                } catch (IllegalStateException e) {
                    notifyError(e.getMessage());
                }
            });
            // The listener is cleared before onCompleted runs, so a play call made inside that
            // callback keeps its new listener.
            mediaPlayer.setOnCompletionListener(mp -> {
                stopInternal(false);
                SpeechCapabilityDiagnostics.info("口语音频播放器播放完成：" + sourceType(audioUrl));
                Listener completedListener = this.listener;
                this.listener = null;
                if (completedListener != null) {
                    completedListener.onCompleted();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopInternal(false);
                SpeechCapabilityDiagnostics.info("口语音频播放器错误：what=" + what + ", extra=" + extra);
                Listener errorListener = this.listener;
                this.listener = null;
                if (errorListener != null) {
                    errorListener.onError("media player error: " + what + "," + extra);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            SpeechCapabilityDiagnostics.error("口语音频播放器启动异常", e);
            notifyError(e.getMessage());
        }
    }

    /**
     * onStopped fires whenever a listener is still set, even if preparation had not finished.
     */
    void stop() {
        Listener current = listener;
        SpeechCapabilityDiagnostics.info("口语音频播放器停止播放");
        stopInternal(true);
        listener = null;
        if (current != null) {
            current.onStopped();
        }
    }

    void release() {
        stopInternal(false);
        listener = null;
    }

    /**
     * The field is cleared first so callbacks that run during teardown see the player as idle;
     * only the stop() path calls MediaPlayer.stop before reset and release.
     */
    private void stopInternal(boolean stopForPlayback) {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player == null) {
            return;
        }
        try {
            if (stopForPlayback && player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException ignored) {
        }
        try {
            player.reset();
            player.release();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * The listener is captured before teardown because stopInternal does not touch it, and it is
     * then cleared so it is notified at most once.
     */
    private void notifyError(String message) {
        Listener current = listener;
        stopInternal(false);
        listener = null;
        if (current != null) {
            current.onError(TextUtils.isEmpty(message) ? "play audio failed" : message);
        }
    }

    /**
     * Only this category is logged, never the address itself.
     */
    private static String sourceType(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            return "empty";
        }
        if (audioUrl.startsWith("http://") || audioUrl.startsWith("https://")) {
            return "remote";
        }
        if (audioUrl.startsWith("content://")) {
            return "content";
        }
        if (audioUrl.startsWith("file://")) {
            return "file_uri";
        }
        return "local_file";
    }

    private static boolean isRemoteSource(String audioUrl) {
        return audioUrl.startsWith("http://") || audioUrl.startsWith("https://");
    }

    private static boolean isUriSource(String audioUrl) {
        return audioUrl.startsWith("http://")
                || audioUrl.startsWith("https://")
                || audioUrl.startsWith("content://")
                || audioUrl.startsWith("file://");
    }

    private static String normalizePlaybackSource(String source) {
        if (isRemoteSource(source) && containsUnsafeUrlChar(source)) {
            return Uri.encode(source, ":/?#[]@!$&'()*+,;=%");
        }
        return source;
    }

    private static boolean containsUnsafeUrlChar(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Any character above 127 counts, so any non-ASCII text triggers encoding.
            if (c > 127 || Character.isWhitespace(c)) {
                return true;
            }
        }
        return false;
    }
}
