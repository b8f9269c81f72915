/*
 * Plays one audio file at a time with a MediaPlayer that is created for each load and released
 * before the next. Completion and errors reach the caller's listener; play and pause act only when
 * a player exists and is in the opposite state.
 */
package com.iflytek.serivces.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.serivces.audio.listener.MicroPlayerErrorListener;
import com.iflytek.serivces.base.AiErrorCodeMsg;

import java.io.IOException;

/**
 * Plays a synthesized audio file.
 */
public class MicroPlayer {
    private MediaPlayer mediaPlayer;

    public MicroPlayer(Context context) {
    }

    /**
     * Loads the file and starts playing it; the listener hears of the end or of a failure.
     */
    public void loadPlay(String path, final MicroPlayerErrorListener listener) {
        // Releasing first frees the player of an earlier load, so only one exists at a time.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> listener.onPlayComplete());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "play error " + what + "/" + extra));
            // Returning true marks the error handled, so the completion listener is not called as
            // well.
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, e.getMessage()));
        }
    }

    public void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
