// Stand-in for the app-customised ijkplayer example widget IjkVideoView
// (tv.danmaku.ijk.media.example.widget.media), which was never published. Working replacement: a
// FrameLayout with a SurfaceRenderView that plays a path through an IjkMediaPlayer (which hands on
// to android.media.MediaPlayer), with ijkplayer's states (STATE_PAUSED = 4, ...), speed, seeking
// and listeners. The app's statistics maps (room, extra, progress-change) are kept for the player;
// there is no background player to stop. Its lifecycle is the hosting activity's when that is a
// LifecycleOwner, else its own (resumed while attached to a window, destroyed when detached).
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout implements LifecycleOwner {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private final SurfaceRenderView renderView;
    private SurfaceHolder surfaceHolder;
    private IjkMediaPlayer mediaPlayer;
    private String path;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int seekWhenPrepared;
    private float speed = 1.0f;
    /** Whether the first frame has been rendered (the app reads and sets it). */
    public boolean isRendering;
    private LifecycleRegistry ownLifecycle;
    private boolean singleVideoMode;
    private final Map<String, String> roomCommonParams = new HashMap<>();
    private final Map<String, String> videoExtraParams = new HashMap<>();
    private final Map<String, String> progressChange = new HashMap<>();

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderView = new SurfaceRenderView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        renderView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setVideoPath(String path) {
        this.path = path;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        release(false);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(mp -> {
            currentState = STATE_PREPARED;
            if (speed != 1.0f && targetState == STATE_PLAYING) {
                player.setSpeed(speed);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        try {
            player.setDataSource(path);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            mediaPlayer = player;
            currentState = STATE_PREPARING;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mediaPlayer = player;
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(player, 1, 0);
            }
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            if (speed != 1.0f) {
                mediaPlayer.setSpeed(speed);
            }
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /** Opens the path again when the player was released, else goes on playing. */
    public void resume() {
        if (mediaPlayer == null) {
            targetState = STATE_PLAYING;
            openVideo();
        } else {
            start();
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /** No background player is kept, so there is nothing to stop. */
    public void stopBackgroundPlay() {
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public IRenderView getRederView() {
        return renderView;
    }

    public SurfaceRenderView getSurfaceRenderView() {
        return renderView;
    }

    public void setCurrentState(int state) {
        currentState = state;
    }

    public boolean isPauseOrCompleted() {
        return currentState == STATE_PAUSED || currentState == STATE_PLAYBACK_COMPLETED;
    }

    public void setRendering(boolean rendering) {
        this.isRendering = rendering;
    }

    public boolean isRendering() {
        return isRendering;
    }

    public boolean isErrorState() {
        return currentState == STATE_ERROR;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        if (getContext() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getContext()).getLifecycle();
        }
        if (ownLifecycle == null) {
            ownLifecycle = new LifecycleRegistry(this);
            ownLifecycle.setCurrentState(isAttachedToWindow() ? Lifecycle.State.RESUMED : Lifecycle.State.CREATED);
        }
        return ownLifecycle;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ownLifecycle != null && ownLifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            ownLifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (ownLifecycle != null) {
            ownLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        }
        super.onDetachedFromWindow();
    }

    /** MediaPlayer chooses its decoders itself. */
    public void setCanUsingMediaCodec(boolean canUsingMediaCodec) {
    }

    public void setSingleVideoMode(boolean singleVideoMode) {
        this.singleVideoMode = singleVideoMode;
    }

    public void setRoomCommonParams(Map<String, String> params) {
        roomCommonParams.clear();
        if (params != null) {
            roomCommonParams.putAll(params);
        }
    }

    public void setVideoExtraParams(Map<String, String> params) {
        videoExtraParams.clear();
        if (params != null) {
            videoExtraParams.putAll(params);
        }
    }

    public void userChangeProgress(Map<String, String> params) {
        progressChange.clear();
        if (params != null) {
            progressChange.putAll(params);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }
}
