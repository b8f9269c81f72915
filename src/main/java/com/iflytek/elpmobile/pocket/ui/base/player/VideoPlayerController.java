/*
 * Drives an Android MediaPlayer on a SurfaceView and mirrors its state in a seek bar, a play/pause
 * icon and a loading spinner. The player is created only in surfaceCreated.
 * setDataSourceAndPrepare then loads a URL, and prepareAsync leads to onPrepared, which starts
 * playback when the video has a size. A main-looper handler refreshes the seek bar once a second
 * while playing, and it swaps the icon on pause or completion. The prepared flag gates position,
 * duration and play, and release tears everything down.
 */
package com.iflytek.elpmobile.pocket.ui.base.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.iflytek.elpmobile.pocket.R;

import java.io.IOException;

/**
 * 视频播放器处理类
 */
public class VideoPlayerController implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final int MSG_UPDATE_PROGRESS = 0;

    private static final int MSG_PAUSED = 1;

    private static final int MSG_COMPLETED = 2;

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private MediaPlayer mediaPlayer;

    private int videoWidth;

    private int videoHeight;

    private SurfaceHolder surfaceHolder;

    private SurfaceView surfaceView;

    private ProgressBar loadingBar;

    private SeekBar seekBar;

    private ImageView playIcon;

    private PlayerCallback callback;

    /**
     * Public and also written by the activity: every progress tick sets it false, and pause or
     * completion sets it true.
     */
    public boolean paused = false;

    private boolean prepared = false;

    /**
     * Lets the owner hear about errors, completion and preparation, and about the moment
     * surfaceCreated builds the MediaPlayer.
     */
    public interface PlayerCallback extends MediaPlayer.OnErrorListener,
            MediaPlayer.OnCompletionListener {

        public void onPrepared(MediaPlayer mediaplayer);

        public void onPlayerCreated(MediaPlayer mediaplayer);
    }

    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    int pos = getCurrentPosition();
                    int dur = getDuration();
                    // The bar is left alone while the user holds the thumb, so a drag is not
                    // overwritten. With max 100, position 30000 and duration 120000, progress is
                    // 25.
                    if (dur > 0 && !seekBar.isPressed()) {
                        int progress = (int) ((seekBar.getMax() * 1.0f * pos) / dur);
                        seekBar.setProgress(progress);
                    }
                    paused = false;
                    playIcon
                            .setImageResource(R.drawable.pocket_video_pause_btn_selector);
                    // The message reposts itself only while playing, so the loop ends on its own
                    // after pause, completion or error.
                    if (mediaPlayer.isPlaying()) {
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS,
                                PROGRESS_INTERVAL_MS);
                    }
                    break;
                case MSG_PAUSED:
                case MSG_COMPLETED:
                    paused = true;
                    playIcon
                            .setImageResource(R.drawable.pocket_video_play_btn_selector);
                    break;
            }
        }
    };

    /**
     * The player exists only after surfaceCreated, so every method other than isPlaying and
     * release needs that callback to have run first.
     */
    public VideoPlayerController(SurfaceView surfaceView, SeekBar seekBar,
                                 ImageView playIcon, ProgressBar loadingBar) {
        super();

        this.surfaceView = surfaceView;
        this.seekBar = seekBar;
        this.playIcon = playIcon;
        this.loadingBar = loadingBar;

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Runs on a player error: it returns the player to idle, drops queued handler messages, zeroes
     * the bar and re-enables the controls that were disabled during preparation.
     */
    private void resetPlayer() {
        prepared = false;
        mediaPlayer.reset();
        loadingBar.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
        seekBar.setProgress(0);
        playIcon.setClickable(true);
        seekBar.setEnabled(true);
    }

    private void adjustSurfaceSize(int width, int height) {
        int surfaceWidth = surfaceView.getWidth();
        // Keeps the surface's current width and scales the height by the video's aspect ratio. A
        // width of 1080 and a 1280x720 video give 607. The caller guarantees a nonzero width.
        int heightLayout = surfaceWidth * height / width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(surfaceWidth, heightLayout);
        surfaceView.setLayoutParams(params);
    }

    public int getCurrentPosition() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        // Starts at 1 and clamps to at least 1 so callers can divide by it. Before preparation, or
        // when the player reports 0 or -1, the result is 1.
        int dur = 1;
        if (prepared) {
            dur = mediaPlayer.getDuration();
        }

        return Math.max(dur, 1);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void pause() {
        // Does nothing unless the player is playing. The progress loop is cleared before
        // MSG_PAUSED is posted, so a queued tick cannot switch the icon back.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            loadingBar.setVisibility(View.GONE);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_PAUSED);
        }
    }

    public void play() {
        // When not prepared, this starts asynchronous preparation instead. onPrepared calls play
        // again and reaches start, but only for a video with nonzero size. If preparation is
        // already under way, the IllegalStateException is caught and printed.
        if (!prepared) {
            try {
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer.start();
            // Removing any queued tick first keeps a single progress loop running.
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    }

    public void setDataSourceAndPrepare(String videoUrl) {

        try {
            // Controls stay disabled until onPrepared or the error path re-enables them. reset
            // returns the player to idle so a new data source can be set.
            playIcon.setClickable(false);
            seekBar.setEnabled(false);
            mediaPlayer.reset();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    resetPlayer();
                    if (callback != null) {
                        callback.onError(mp, what, extra);
                    }
                    // Returning false makes MediaPlayer also call the completion listener after
                    // the error.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int progress) {

        // The argument is a position in milliseconds, not a seek bar value, so callers convert
        // first.
        mediaPlayer.seekTo(progress);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (!prepared) {
            return;
        }
        // Shows the spinner when the buffered mark trails the playhead during playback. With max
        // 100 and 40 percent buffered, the secondary progress is 40, which is below a playhead at
        // 45, so the spinner appears.
        int progress = (int) ((seekBar.getMax() * 1.0f * getCurrentPosition()) / getDuration());
        int secondProgress = (percent * seekBar.getMax()) / 100;
        seekBar.setSecondaryProgress(secondProgress);
        if (secondProgress < progress && mediaPlayer.isPlaying()) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_COMPLETED);
        loadingBar.setVisibility(View.GONE);
        // The callback runs before prepared is cleared, so it still sees the real duration. After
        // this, position reads 0 and duration reads 1.
        if (callback != null) {
            callback.onCompletion(mp);
        }
        prepared = false;

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // prepared must be set before play so that play reaches start. Audio-only streams report a
        // size of 0 and are not started automatically.
        prepared = true;
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        if (videoHeight != 0 && videoWidth != 0) {
            play();
        }
        playIcon.setClickable(true);
        seekBar.setEnabled(true);
        loadingBar.setVisibility(View.GONE);
        if (callback != null) {
            callback.onPrepared(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width != 0 && height != 0) {
            adjustSurfaceSize(width, height);
        }

    }

    /**
     * Set this before the surface is created, or onPlayerCreated will not reach the owner.
     */
    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void release() {
        // Messages are cleared first so that no tick touches the released player. Nulling the
        // player makes isPlaying return false afterwards.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            // Only a prepared player is stopped: a player still preparing or left idle throws on stop.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {

            // A recreated surface re-attaches the existing player and seeks to its current
            // position. The first surface builds the player, wires its listeners and reports it
            // through the callback. Exceptions here are swallowed.
            if (mediaPlayer != null) {
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(VideoPlayerController.this);
                surfaceHolder
                        .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.seekTo(getCurrentPosition());
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setScreenOnWhilePlaying(true);
                if (callback != null) {
                    callback.onPlayerCreated(mediaPlayer);
                }
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
