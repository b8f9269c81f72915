/*
 * Guide overlay component that plays an asset video in a SurfaceView and falls back to a static
 * image. getView inflates the layout, sets four backgrounds from GuideOptions, registers the
 * surface callback and creates an IjkMediaPlayer with the video source. When the surface is
 * created the player gets the display and prepares asynchronously; onPrepared then starts
 * playback, and onCompletion shows the static image. The host can pause, stop, reset or release
 * the player, and onDestroy releases it and drops the options.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view.guide;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.AssetMediaDataSource;
import com.iflytek.elpmobile.framework.noviceguide.guideview.Component;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself as surface callback and as the player's prepared, completion and error
 * listener, so one instance drives the whole playback cycle.
 */
public class RecommendComponent implements Component, SurfaceHolder.Callback, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

    private RelativeLayout rootView;
    private TextView nextButton;

    private ImageView bigAtlasImage;
    private ImageView bgImage;
    private ImageView promptImage;
    private ImageView logoImage;
    private SurfaceView videoSurface;

    private GuideOptions guideInfo;

    /**
     * Null until getView runs and again after releasePlayer; every public player method checks for
     * null and does nothing then.
     */
    private IMediaPlayer player = null;

    public RecommendComponent(GuideOptions guideInfo) {
        this.guideInfo = guideInfo;
    }

    private Bitmap extractFrame(String videoUrl) {
        try {
            Bitmap bitMap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(rootView.getContext(), Uri.parse(videoUrl));
/**获取的是视频的总时间,单位是毫秒 **/
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
/**换算成微秒,取视频末尾时刻的bitMap**/
            long timeLong = Long.valueOf(time).longValue() * 1000;
            bitMap = retriever.getFrameAtTime(timeLong, MediaMetadataRetriever.OPTION_CLOSEST);
            return bitMap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Must run after rootView is inflated. Z-order on top with a transparent pixel format puts the
     * video surface above the window, and pixels the video does not paint stay see-through.
     */
    private void initSurface() {
        videoSurface = (SurfaceView) rootView.findViewById(R.id.surfaceView);
        videoSurface.setZOrderOnTop(true);
        videoSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        videoSurface.getHolder().addCallback(this);
    }

    /**
     * Any earlier player is stopped, detached and released first, so calling getView again does
     * not leave a second native player running.
     */
    private void preparePlayer() {
        if (player != null) {
            player.stop();
            player.setDisplay(null);
            player.release();
        }
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        try {
            // The video location is taken from hintText; a failure to open it is only logged,
            // which leaves a player that has no data source.
            Uri uri = Uri.parse(guideInfo.getHintText());
            AssetMediaDataSource dataSource = AssetMediaDataSource.open(rootView.getContext(), uri);
            player.setDataSource(dataSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no player, so startPlayer can call it before any player exists.
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Nulling player makes later surface callbacks and control calls do nothing, so a surface
     * created after this never starts playback.
     */
    public void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public int getAnchor() {
        return guideInfo.getAnchor();
    }

    @Override
    public int getFitPosition() {
        return guideInfo.getFitPosition();
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Each call builds a new view tree and replaces rootView, and the image fields are bound
        // from it.
        rootView = (RelativeLayout) inflater.inflate(R.layout.layout_home_guide_big_altas, null);
        bgImage = (ImageView) rootView.findViewById(R.id.img_guide_bg);
        bigAtlasImage = (ImageView) rootView.findViewById(R.id.img_big_atlas);
        promptImage = (ImageView) rootView.findViewById(R.id.img_prompt);
        logoImage = (ImageView) rootView.findViewById(R.id.img_logo);
        nextButton = (TextView) rootView.findViewById(R.id.tv_next_btn);
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.recommend_content);
        // Clips the content frame and its children to the frame's outline, so the video and images
        // follow its shape.
        frameLayout.setClipToOutline(true);
        frameLayout.setClipChildren(true);
        // Dismissable guides get "好的" as the button label; the others get "下一步".
        nextButton.setText(guideInfo.isDismissable() ? "好的" : "下一步");
        // These four options are used as drawable resource ids for the background, large image,
        // prompt and logo.
        ViewUtils2.setBackgroundResource(rootView.getContext(), bgImage, guideInfo.getWidth());
        ViewUtils2.setBackgroundResource(rootView.getContext(), bigAtlasImage, guideInfo.getPaddingLeft());
        ViewUtils2.setBackgroundResource(rootView.getContext(), promptImage, guideInfo.getPaddingTop());
        ViewUtils2.setBackgroundResource(rootView.getContext(), logoImage, guideInfo.getRadius());
        // The surface callback is registered before the player exists, but surfaceCreated comes
        // later from the view system, by which time preparePlayer has set player.
        initSurface();
        preparePlayer();
        return rootView;
    }

    @Override
    public int getXOffset() {
        return guideInfo.getXOffset();
    }

    @Override
    public int getYOffset() {
        return guideInfo.getYOffset();
    }

    /**
     * Requires getView to have run, because rootView is dereferenced whenever iconRes is non-zero.
     */
    public void showStaticImage() {
        if (guideInfo.getIconRes() != 0) {
            ViewUtils2.setBackgroundResource(rootView.getContext(), bigAtlasImage, guideInfo.getIconRes());
        }
        if (bigAtlasImage != null) {
            bigAtlasImage.setVisibility(View.VISIBLE);
        }
        if (videoSurface != null) {
            videoSurface.setVisibility(View.GONE);
        }
    }

    public void resetPlayer() {
        if (player != null) {
            player.reset();
        }
    }

    public void startPlayer() {
        if (player != null && !isPlaying()) {
            player.start();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Shows the static image over the last video frame when playback ends; exceptions are
     * swallowed, so a released view cannot crash the callback.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        try {
            if (guideInfo.getIconRes() != 0) {
                ViewUtils2.setBackgroundResource(rootView.getContext(), bigAtlasImage, guideInfo.getIconRes());
            }
            bigAtlasImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Sets guideInfo to null, so the getters and getView must not be called after this.
     */
    @Override
    public void onDestroy() {
        try {
            releasePlayer();
            guideInfo = null;
        } catch (Exception e) {

        }
    }

    /**
     * Resets the player after an error and returns false, which tells the player that the error
     * was not handled here.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        try {
            resetPlayer();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Clears the surface background so that the video frames show through, then starts playback
     * unless it is already playing.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        try {
            videoSurface.setBackgroundColor(Color.TRANSPARENT);
            startPlayer();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        try {
            if (player != null) {
                player.setDisplay(surfaceHolder);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Attaches the display before prepareAsync, so the player has a surface to render to before
     * onPrepared starts it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (player != null) {
            try {
                player.setDisplay(surfaceHolder);
                player.prepareAsync();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The player keeps its display reference here; it is detached only in preparePlayer and
     * released in releasePlayer or onDestroy.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

}
