/*
 * A TextureView that plays a URL through MediaPlayer onto its own surface. startPlay records the
 * URL and listener and opens a player at once when the surface exists; otherwise
 * onSurfaceTextureAvailable opens it when the surface arrives. The player starts itself when
 * asynchronous preparation ends, and it reports the first rendered frame and any errors to the
 * listener. stopPlay releases the player, and so does the surface's destruction.
 */
package com.iflytek.xrtcsdk.conference.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.iflytek.xrtcsdk.basic.log.IXLog;

import java.io.IOException;

/**
 * Shows a remote video stream: the stream at the URL given to {@link #startPlay} plays (with its
 * sound) on this view's surface once the surface exists.
 */
public class IXCloudVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "IXCloudVideoView";

    public interface PlayListener {
        /** The first frame is shown. */
        void onFirstFrame();

        void onError(int what, int extra);
    }

    /**
     * player and surface are null while none exists; url is non-null while a stream is wanted.
     */
    private MediaPlayer player;
    private Surface surface;
    private String url;
    private PlayListener listener;

    public IXCloudVideoView(Context context) {
        this(context, null);
    }

    public IXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Plays url, replacing what was playing. */
    public void startPlay(String url, PlayListener listener) {
        // Releases any earlier player first, so two players never draw into one surface.
        stopPlay();
        this.url = url;
        this.listener = listener;
        if (surface != null) {
            open();
        }
    }

    public void stopPlay() {
        // Clearing url keeps a later onSurfaceTextureAvailable from reopening this stream.
        url = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void open() {
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        mp.setSurface(surface);
        // start runs only once prepareAsync has finished, so the caller never blocks on
        // preparation.
        mp.setOnPreparedListener(MediaPlayer::start);
        mp.setOnInfoListener((p, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && listener != null) {
                listener.onFirstFrame();
            }
            return false;
        });
        mp.setOnErrorListener((p, what, extra) -> {
            IXLog.e(TAG, "play error what: " + what + " extra: " + extra);
            if (listener != null) {
                listener.onError(what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to signal
            // completion.
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
            // player is set only after preparation has begun, so a failed open leaves it null.
            player = mp;
        } catch (IOException | RuntimeException e) {
            IXLog.e(TAG, "open " + url, e);
            mp.release();
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        // The player == null check stops a second player from opening when one already exists.
        if (url != null && player == null) {
            open();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // url is kept, so a recreated surface reopens the same stream from the start.
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // true lets the TextureView release the texture now, since nothing renders into it any
        // longer.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
