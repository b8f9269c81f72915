// Stand-in for LiteAV's VOD player (com.tencent.rtmp.TXVodPlayer), which no served LiteAV artifact
// has in the form the app calls. Working replacement: plays the URL with android.media.MediaPlayer
// on the player view's TextureView and reports the SDK's event codes to the listener: 2013
// prepared, 2004 playback began, 2003 first frame, 2005 progress (about once a second), 2007/2014
// buffering, 2006 ended, -2301 a failure. Times are in seconds. There is one bitrate only, no
// mirroring or rotation, and hardware decoding is MediaPlayer's own choice.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class TXVodPlayer {

    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    public static final int PLAY_EVT_VOD_LOADING_END = 2014;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private boolean autoPlay = true;
    private boolean loop;
    private boolean mute;
    private float rate = 1f;
    private float startTime;
    private float volume = 1f;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && isPlaying()) {
                // Holds only position and duration in ms; LiteAV's progress bundle also carries
                // the playable duration.
                Bundle b = new Bundle();
                b.putInt("EVT_PLAY_PROGRESS_MS", (int) (getCurrentPlaybackTime() * 1000));
                b.putInt("EVT_PLAY_DURATION_MS", (int) (getDuration() * 1000));
                event(PLAY_EVT_PLAY_PROGRESS, b);
            }
            if (player != null) {
                main.postDelayed(this, config.progressInterval);
            }
        }
    };

    public TXVodPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
        attachSurface();
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    /**
     * Only onPlayEvent is ever called here, with an empty bundle except for progress and failures;
     * LiteAV also puts a message and a time into its event bundles and reports network statistics
     * through onNetStatus.
     */
    private void event(int code, Bundle bundle) {
        if (listener != null) {
            listener.onPlayEvent(this, code, bundle);
        }
    }

    private void attachSurface() {
        if (player == null || playerView == null) {
            return;
        }
        TextureView texture = playerView.getVideoView();
        if (texture.isAvailable()) {
            player.setSurface(new Surface(texture.getSurfaceTexture()));
        } else {
            texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (player != null) {
                        player.setSurface(new Surface(surface));
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    public int startVodPlay(String url) {
        stopPlay(false);
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        mp.setLooping(loop);
        mp.setOnPreparedListener(m -> {
            prepared = true;
            applyVolume();
            event(PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
            if (startTime > 0) {
                m.seekTo((int) (startTime * 1000));
            }
            if (autoPlay) {
                startPlayback();
            }
        });
        mp.setOnInfoListener((m, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                event(PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                event(PLAY_EVT_PLAY_LOADING, new Bundle());
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                event(PLAY_EVT_VOD_LOADING_END, new Bundle());
            }
            return false;
        });
        mp.setOnCompletionListener(m -> event(PLAY_EVT_PLAY_END, new Bundle()));
        mp.setOnErrorListener((m, what, extra) -> {
            Bundle b = new Bundle();
            b.putString("EVT_MSG", "playback failed (" + what + "," + extra + ")");
            event(PLAY_ERR_NET_DISCONNECT, b);
            return true;
        });
        try {
            mp.setDataSource(context, android.net.Uri.parse(url));
            attachSurface();
            mp.prepareAsync();
        } catch (Exception e) {
            Bundle b = new Bundle();
            b.putString("EVT_MSG", String.valueOf(e.getMessage()));
            main.post(() -> event(PLAY_ERR_NET_DISCONNECT, b));
            return -1;
        }
        main.postDelayed(progress, 1000);
        return 0;
    }

    private void startPlayback() {
        player.start();
        if (rate != 1f) {
            applyRate();
        }
        event(PLAY_EVT_PLAY_BEGIN, new Bundle());
    }

    /**
     * clearLastImg is ignored here; LiteAV clears the view's last frame when it is true.
     */
    public int stopPlay(boolean clearLastImg) {
        main.removeCallbacks(progress);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not prepared
            }
            player.release();
            player = null;
        }
        prepared = false;
        return 0;
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            startPlayback();
        }
    }

    public void seek(float seconds) {
        seek(seconds, false);
    }

    public void seek(float seconds, boolean accurate) {
        if (player != null && prepared) {
            player.seekTo((long) (seconds * 1000), accurate ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC);
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public boolean isLoop() {
        return loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    /** Volume 0-100. */
    public void setAudioPlayoutVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume)) / 100f;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null && prepared) {
            float v = mute ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    public void setRate(float rate) {
        this.rate = rate;
        if (isPlaying()) {
            applyRate();
        }
    }

    private void applyRate() {
        PlaybackParams params = player.getPlaybackParams();
        player.setPlaybackParams(params.setSpeed(rate));
    }

    public void setMirror(boolean mirror) {
    }

    /**
     * The render mode is ignored here; LiteAV uses it to fill the view or to fit the video inside
     * it.
     */
    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    /** Where playback starts, in seconds. */
    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    /**
     * The token LiteAV uses to play encrypted HLS is dropped here.
     */
    public void setToken(String token) {
    }

    /**
     * Ignored here; LiteAV applies these extra player options.
     */
    public void setStringOption(String key, Object value) {
    }

    /**
     * Ignored here; LiteAV uses it to decide whether to request audio focus.
     */
    public void setRequestAudioFocus(boolean request) {
    }

    /**
     * Ignored here; LiteAV uses it for loudness normalization.
     */
    public void setAudioNormalization(float value) {
    }

    /**
     * Ignored here; LiteAV caps its automatic bitrate choice at this index.
     */
    public void setAutoMaxBitrate(int index) {
    }

    /** MediaPlayer picks the decoder; the request is accepted. */
    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public float getDuration() {
        return player != null && prepared ? player.getDuration() / 1000f : 0;
    }

    public float getCurrentPlaybackTime() {
        return player != null && prepared ? player.getCurrentPosition() / 1000f : 0;
    }

    /** Without a view of the buffer, what has been played counts as playable. */
    public float getPlayableDuration() {
        return getCurrentPlaybackTime();
    }

    /**
     * Always 0 here; LiteAV reports how much media is buffered.
     */
    public float getBufferDuration() {
        return 0;
    }

    public int getWidth() {
        return player != null && prepared ? player.getVideoWidth() : 0;
    }

    public int getHeight() {
        return player != null && prepared ? player.getVideoHeight() : 0;
    }

    /**
     * Always empty here; LiteAV lists the bitrates of a multi-bitrate stream.
     */
    public ArrayList<TXBitrateItem> getSupportedBitrates() {
        return new ArrayList<>();
    }

    /**
     * Always -1 here; LiteAV gives the index of the bitrate now playing.
     */
    public int getBitrateIndex() {
        return -1;
    }
}
