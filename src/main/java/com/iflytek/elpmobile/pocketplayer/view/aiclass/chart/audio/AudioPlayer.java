/*
 * Wraps one MediaPlayer that plays one URI at a time. playAudio prepares asynchronously and
 * playback begins in the prepared listener, while calling it again with the source that is playing
 * stops playback instead. mDataSource holds the current source for that toggle, and reset clears
 * it. After release the player is null, and playAudio does nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

public class AudioPlayer {

    private static final String TAG = AudioPlayer.class.getSimpleName();

    private MediaPlayer mMediaPlayer;
    private String mDataSource;
    private OnPlayAudioListener mListener;

    public AudioPlayer() {
        mMediaPlayer = new MediaPlayer();
        // Resetting after playback ends returns the player to idle, ready for the next
        // setDataSource.
        mMediaPlayer.setOnCompletionListener((mediaPlayer) -> {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            if (mListener != null) {
                mListener.onPlayComplete();
            }
        });
        mMediaPlayer.setOnPreparedListener((mediaPlayer) -> {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            if (mListener != null) {
                mListener.onPlayStart();
            }
        });
        // Clears the source and reports completion, so a listener showing a playing state can
        // leave it after an error.
        mMediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
            String info = "play audio error : " + what + " " + extra;
            reset();
            if (mListener != null) {
                mListener.onPlayComplete();
            }
            return false;
        });
    }

    public void playAudio(String audioPath) {
        if (!TextUtils.isEmpty(audioPath) && mMediaPlayer != null) {
            try {
                // Tapping the audio that is already playing stops it
                if (TextUtils.equals(mDataSource, audioPath) && mMediaPlayer.isPlaying()) {
                    reset();
                    if (mListener != null) {
                        mListener.onPlayComplete();
                    }
                } else {
                    // stop and reset return the player to idle so setDataSource is accepted.
                    // prepareAsync returns at once, and start happens in the prepared listener.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        mDataSource = audioPath;
                        mMediaPlayer.setDataSource(Utils.getApp(), Uri.parse(mDataSource));
                        mMediaPlayer.prepareAsync();
                        String info = "play audio : " + audioPath;
                    }
                }
            } catch (Exception e) {
                // Resetting after a failure lets a later call set a new source.
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                }
                e.printStackTrace();
            }
        }
    }

    public void release() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and resets only while playing, but always clears mDataSource, so a later playAudio of
     * the same path starts playback instead of toggling it off.
     */
    public void reset() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        mDataSource = "";
    }

    public void setOnPlayAudioListener(OnPlayAudioListener listener) {
        mListener = listener;
    }

    public interface OnPlayAudioListener {
        void onPlayStart();

        void onPlayComplete();
    }


}
