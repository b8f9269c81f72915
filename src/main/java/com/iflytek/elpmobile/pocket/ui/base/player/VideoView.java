/*
 * Full-screen activity that plays one video URL taken from its launch intent, using
 * VideoPlayerController for playback and its own views for the header, controls and time label.
 * The first play tap, or autoplay once the player exists, loads and prepares the URL, and later
 * taps toggle pause. A seek made before preparation is kept and applied in onPrepared. Controls
 * hide ten seconds after being shown, and on finish the activity returns the furthest and latest
 * progress percentages as JSON.
 */
package com.iflytek.elpmobile.pocket.ui.base.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocket.R;

import java.util.HashMap;
import java.util.Map;

public class VideoView extends Activity implements View.OnClickListener {
    public static final String TAG = "VideoView";

    /**
     * Milliseconds before the header and controls hide, which is 10 s.
     */
    public static final int HIDE_DELAY_MS = 10000;

    private static final int MSG_HIDE_CONTROLS = 0;

    public static final int REQUEST_CODE_PLAY = 40001;

    public static final int RESULT_CODE_PLAY = 40002;

    private ImageView playIcon;

    private SeekBar seekBar;

    private SurfaceView surfaceView;

    private RelativeLayout headLayout;

    private TextView timeText;

    private ProgressBar loadingBar;

    private VideoPlayerController player;

    private RelativeLayout controlLayout;

    private String videoUrl;

    private ProgressListener2 progressListener;

    /**
     * Stays true until the first play loads the URL, and becomes true again after completion, so
     * the next tap reloads from scratch.
     */
    private boolean notStarted = true;

    private boolean controlsVisible = true;
    /**
     * 最大百分比
     */
    private int maxProgress = 0;
    /**
     * 当前百分比
     */
    private int currProgress = 0;

    /**
     * 启动Video页面
     * @param c
     * @param videoUrl
     * @param autoPlay
     */
    public static void startVideo(Context c, String videoUrl, boolean autoPlay) {
        // A null or empty URL throws before anything starts. c must be an Activity, because it is
        // cast for the transition.
        if (TextUtils.isEmpty(videoUrl)) {
            throw new IllegalArgumentException("videoUrl must not be null");
        }
        Intent intent = new Intent(c, VideoView.class);
        intent.putExtra("videourl", videoUrl);
        intent.putExtra("autoPlay", autoPlay);
        c.startActivity(intent);
        ((Activity) c).overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * Same as startVideo, but the caller receives the JSON set in finish under REQUEST_CODE_PLAY.
     */
    public static void startVideoForResult(Activity ac, String videoUrl,
                                           boolean autoPlay) {
        if (TextUtils.isEmpty(videoUrl)) {
            throw new IllegalArgumentException("videoUrl must not be null");
        }
        Intent intent = new Intent(ac, VideoView.class);
        intent.putExtra("videourl", videoUrl);
        intent.putExtra("autoPlay", autoPlay);
        ac.startActivityForResult(intent, REQUEST_CODE_PLAY);
        ac.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 暂停播放,
     */
    private void pauseVideo() {
        // Sets the flag and icon directly as well as calling pause, because pause does nothing
        // when the player is not playing, for example while it is still preparing.
        player.paused = true;
        playIcon.setImageResource(R.drawable.pocket_video_play_btn_selector);
        player.pause();
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * 来电响铃时暂停播放
     */
    private class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Only ringing pauses playback; answering or ending a call leaves it as it is.
                case TelephonyManager.CALL_STATE_RINGING:
                    pauseVideo();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
            }
        }

    }

    private void initPlayer() {
        player = new VideoPlayerController(surfaceView, seekBar, playIcon, loadingBar);
        player.setCallback(new VideoPlayerController.PlayerCallback() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // 准备完成后跳转到准备前拖动的位置
                if (progressListener.pendingProgress != 0) {
                    // Before preparation the pending value is a seek bar value. Here it is scaled
                    // to milliseconds: 50 of max 100 on a 120000 ms video gives 60000.
                    progressListener.pendingProgress = (int) (progressListener.pendingProgress * 1.0f / seekBar.getMax() * player.getDuration());
                    player.seekTo(progressListener.pendingProgress);
                }
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The next tap reloads through togglePlay, so the pending seek is cleared and the
                // furthest progress is recorded as 100 percent.
                notStarted = true;
                progressListener.pendingProgress = 0;
                maxProgress = 100;
                timeText.setText(DateUtil2.formatTime(player.getDuration()) + "/" + DateUtil2.formatTime(player.getDuration()));
            }

            @Override
            public void onPlayerCreated(MediaPlayer player) {
                // Autoplay waits until the surface has created the player, because togglePlay
                // needs it.
                if (notStarted && getIntent().getBooleanExtra("autoPlay", false)) {
                    togglePlay();
                }
            }
        });

    }


    private void bindViews() {
        loadingBar = (ProgressBar) findViewById(R.id.video_progressBar);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        timeText = (TextView) findViewById(R.id.video_curplace);
        surfaceView = (SurfaceView) findViewById(R.id.video_playview);
        controlLayout = (RelativeLayout) findViewById(R.id.video_play_control_layout);
        seekBar = (SeekBar) findViewById(R.id.video_controlprogress);

        playIcon.setOnClickListener(clickListener);

        // The listener must exist before initPlayer, since the player callback reads its
        // pendingProgress.
        progressListener = new ProgressListener2();

        seekBar.setOnSeekBarChangeListener(progressListener);

        surfaceView.setOnClickListener(clickListener);

        headLayout = (RelativeLayout) findViewById(R.id.video_head);
        findViewById(R.id.img_head_back_video).setOnClickListener(this);
    }

    @Override
    public void finish() {
        // The result carries both percentages as strings, such as
        // {"maxProgress":"80","currProgress":"45"}. It is set with RESULT_OK on every finish,
        // including a back press.
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("maxProgress", maxProgress + "");
            map.put("currProgress", currProgress + "");
            String result = new Gson().toJson(map);
            Intent data = new Intent();
            data.putExtra("json", result);
            setResult(RESULT_OK, data);
        } catch (Exception ex) {

        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head_back_video) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The title feature is requested after super.onCreate but before setContentView, which the
        // window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pocket_video_play_layout);
        videoUrl = getIntent().getStringExtra("videourl");
        // Views are bound first because the controller is built from them.
        bindViews();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        player.release();
        hideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // togglePlay takes its pause branch here, because progress ticks keep paused false while
        // the player is playing.
        if (player.isPlaying()) {
            togglePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void togglePlay() {
        // The first call loads and prepares the URL, and onPrepared starts playback. This call
        // also arms the hide timer.
        if (notStarted) {
            notStarted = false;
            player.setDataSourceAndPrepare(videoUrl);
            player.paused = false;
            loadingBar.setVisibility(View.VISIBLE);
            playIcon.setImageResource(R.drawable.pocket_video_pause_btn_selector);
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
            return;
        }

        if (player.paused) {
            player.paused = false;
            playIcon.setImageResource(R.drawable.pocket_video_pause_btn_selector);
            // play either starts the prepared player or, after completion, tries to prepare it
            // again.
            player.play();

        } else {
            pauseVideo();
        }
    }

    protected void toggleControls() {
        // Hiding cancels the pending hide, and showing arms it again.
        if (controlsVisible) {
            controlsVisible = false;
            headLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            hideHandler.removeMessages(MSG_HIDE_CONTROLS);
        } else {
            controlsVisible = true;
            headLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.play_icon) {
                togglePlay();
            } else if (id == R.id.video_playview) {
                toggleControls();
            }
        }
    };

    /**
     * Bound to the creating thread's looper, which is the main thread here; its messages are
     * cleared in onDestroy.
     */
    Handler hideHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (controlsVisible) {
                controlsVisible = false;
                headLayout.setVisibility(View.GONE);
                controlLayout.setVisibility(View.GONE);
            }
        }
    };

    class ProgressListener2 implements SeekBar.OnSeekBarChangeListener {

        int pendingProgress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Integer percentage of the bar: progress 30 of max 60 gives 50. maxProgress keeps the
            // highest value seen.
            currProgress = progress * 100 / seekBar.getMax();
            if (currProgress > maxProgress) {
                maxProgress = currProgress;
            }
            // Before preparation the raw seek bar value is stored; afterwards the value is stored
            // in milliseconds.
            if (!player.isPrepared()) {
                pendingProgress = progress;
                return;
            }
            // With max 100, progress 25 on a 120000 ms video gives 30000.
            pendingProgress = (int) ((progress * 1.0f / seekBar.getMax()) * player.getDuration());

            timeText.setText(DateUtil2.formatTime(player
                    .getCurrentPosition())
                    + "/"
                    + DateUtil2.formatTime(player.getDuration()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Releasing the thumb before anything has started begins loading instead of seeking,
            // and onPrepared applies the stored value.
            if (!player.isPrepared() && notStarted) {
                togglePlay();
                return;
            }

            // Converts the bar position to milliseconds for MediaPlayer.seekTo.
            int seekProgress = (int) ((seekBar.getProgress() * 1.0f / seekBar
                    .getMax()) * player.getDuration());
            player.seekTo(seekProgress);
        }
    }

}
