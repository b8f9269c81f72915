/*
 * Extends the common video view to measure how long a playback is watched, both in real seconds
 * and weighted by playback speed. A one-second tick on the main thread adds to two counters. When
 * the real-second count reaches the configured interval, both totals go to the presenter together
 * with the current position, and the counters reset. The playback lifecycle overrides stop or
 * restart the tick and flush any pending time. The view also registers as an action executor on
 * the dispatcher, and the dispatcher must be set before any flush because saving progress reads
 * its position.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.action.ActionDispatcher;
import com.iflytek.elpmobile.pocketplayer.action.BaseAction;
import com.iflytek.elpmobile.pocketplayer.action.HXVideoAction;
import com.iflytek.elpmobile.pocketplayer.action.IActionExecutor;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.video.CommonVideoView;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class HXVideoView extends CommonVideoView implements IActionExecutor {

    private static final String TAG = "HXVideoView";

    /**
     * onExecuteVideoAction receives every HXVideoAction passed to execute, and onTryPlay is called
     * by tryPlay after the error state is cleared.
     */
    public interface OnHXVideoActionListener {
        void onExecuteVideoAction(HXVideoAction action);

        void onTryPlay();
    }

    /**
     * Receives the flushed show time and the progress in seconds; one is created for each view in
     * the constructor.
     */
    HXLivePlaybackPresenter mHXLivePlaybackPresenter;

    public HXVideoView(@NonNull Context context) {
        this(context, null);

    }

    public HXVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HXVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHXLivePlaybackPresenter = new HXLivePlaybackPresenter(context);
    }

    /**
     * Set on completion so that stop() still flushes even though the player no longer reports
     * playing; prepare, play and stop clear it.
     */
    private boolean isCompelete = false;
    /**
     * Bound to the main looper so each tick runs on the UI thread, the same thread as the view
     * state it reads.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /*本地时间刻度的累积值*/
    private long normalDuration = 0;
    /*按倍速累积的播放时长*/
    private float speedDuration = 0;

    /**
     * The runnable does not repost itself; onTimeTick does. For example, four ticks at speed 1.5
     * give normalDuration 4 and speedDuration 6.0.
     */
    private final Runnable runnable = () -> {
        normalDuration += 1;
        speedDuration += mSpeed * 1F;
        onTimeTick();
    };

    private OnHXVideoActionListener mOnHXVideoActionListener;
    private HXVideoAction mHXVideoAction;
    private ActionDispatcher mActionDispatcher;
    /**
     * Set only by destroy; after that startRecord returns at once, so no tick can be restarted.
     */
    private boolean mIsFinish = false;

    /**
     * Restarts the tick through startRecord, which first flushes any time counted before buffering
     * began.
     */
    public void bufferingEnd() {
        startRecord();
    }

    /**
     * Only stops the tick; the counted time stays in the counters until the next flush.
     */
    public void bufferingStart() {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Clears every pending callback, including a queued tick, before the final flush, so no tick
     * can run after destroy.
     */
    public void destroy() {
        mIsFinish = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        recordShowTime();
    }

    @Override
    public void execute(@NonNull BaseAction action) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.PLAYBACK.type, "HXVideoView execute: " + action);
        if (action instanceof HXVideoAction) {
            mHXVideoAction = (HXVideoAction) action;
            if (mOnHXVideoActionListener != null) {
                mOnHXVideoActionListener.onExecuteVideoAction(mHXVideoAction);
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The flag is set before the flush and before super, so a stop() triggered by completion
        // can still see it.
        isCompelete = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        recordShowTime();
        super.onCompletion(mp);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks and unregisters from the dispatcher, but does not flush the counted
        // time.
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mActionDispatcher != null) {
            mActionDispatcher.removeActionExecutor(this);
        }
    }

    private void onTimeTick() {
        if (mHandler != null) {
            // The tick is reposted before the interval check, so ticking continues after a flush.
            mHandler.postDelayed(runnable, 1000);
        }
        // A configured interval of zero or less falls back to 10 ticks. With a value of 30, a
        // flush happens about every 30 seconds of playing.
        int interval = KDKTManager.getInstance().hxPlaybackUpTimeInterval <= 0 ? 10 : KDKTManager.getInstance().hxPlaybackUpTimeInterval;
        if (normalDuration >= interval) recordShowTime();
    }


    /**
     * 记录累积的播放时长
     */
    private void recordShowTime() {
        // With less than one counted tick there is nothing to save, and the counters are left
        // unchanged.
        if (normalDuration < 1) return;
        saveUserVideoProgress(normalDuration, speedDuration);
        normalDuration = 0;
        speedDuration = 0;
    }

    /**
     * 保存播放时长和播放进度
     */
    private void saveUserVideoProgress(long showTime, float sTime) {
        mHXLivePlaybackPresenter.saveShowTime(showTime, sTime);
        // The dispatcher position is divided by 1000 using integer division, for example 12345
        // becomes 12.
        mHXLivePlaybackPresenter.saveProgress(mActionDispatcher.getCurrentPosition() / 1000);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Starts counting before the inherited prepare handling, with any earlier time flushed
        // first.
        startRecord();
        isCompelete = false;
        super.onPrepared(mp);
    }

    @Override
    public void pause() {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        // Flushes only if the inner player still reports playing; otherwise the counters are left
        // for a later flush.
        if(mVideoView.isPlaying()){
            // 暂停时若视频仍在播放，先记录一次时长
            recordShowTime();
        }
        super.pause();
    }

    @Override
    public void play() {
        startRecord();
        isCompelete = false;
        super.play();
    }

    /**
     * Resumes the inner player before seeking, so that seekTo acts on a live player.
     */
    public void resumeAndSeekTo(long time) {
        mVideoView.resume();
        seekTo(time);
    }

    /**
     * Converts timeline time into a position within the video through the dispatcher. It seeks
     * only if that position does not exceed the current action's event duration, and it does
     * nothing before any video action has arrived. It starts the inner player if it is not
     * playing, but does not restart the tick itself.
     */
    public void seekTo(long time) {
        if (mHXVideoAction != null) {
            int progress = (int) mActionDispatcher.convertProgressToVideoProgress(time);
            if (progress <= mHXVideoAction.getEventDuration()) {
                mVideoView.seekTo(progress);
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                }
            }
        }
    }

    public void setActionDispatcher(ActionDispatcher actionDispatcher) {
        mActionDispatcher = actionDispatcher;
        // A null dispatcher only clears the field. A non-null one gets this view as an executor
        // and reads position and error state straight from the inner player.
        if (mActionDispatcher != null) {
            mActionDispatcher.addActionExecutor(this);
            mActionDispatcher.setOnGetVideoProgressListener(new ActionDispatcher.OnGetVideoStatusListener() {
                @Override
                public int getCurrentPosition() {
                    return mVideoView.getCurrentPosition();
                }

                @Override
                public boolean isErrorState() {
                    return mVideoView.isErrorState();
                }
            });
        }
    }

    public void setOnHXVideoActionListener(OnHXVideoActionListener onHXVideoActionListener) {
        mOnHXVideoActionListener = onHXVideoActionListener;
    }

    @Override
    public void showPlayError(boolean showError) {
        // On an error, the tick stops and the time is flushed before super shows the error; the
        // listener is notified after that.
        if (showError) {
            if (mHandler != null) {
                mHandler.removeCallbacks(runnable);
            }
            recordShowTime();
        }
        super.showPlayError(showError);
        if (showError && listener != null) {
            listener.onVideoPlayerError();
        }
    }

    @Override
    public <T> void startPlay(VideoModel<T> videoModel, int auto) {
        // Flushes the time of the previous video before super switches to the new model.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        recordShowTime();
        super.startPlay(videoModel, auto);
    }

    @Override
    public void stop(@NonNull BaseAction action) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.PLAYBACK.type, "HXVideoView stop: " + action);
        // Resets the action's seek time to 0 and then runs the full stop, which flushes as well.
        if (action instanceof HXVideoAction) {
            ((HXVideoAction) action).setSeekTime(0);//重置seekTime
            stop();
        }

    }

    /**
     * Does nothing after destroy. Otherwise it flushes, zeroes both counters, and removes any
     * queued tick before posting a new one, so only one tick chain runs.
     */
    private void startRecord() {
        if (mIsFinish) return;

        recordShowTime();
        normalDuration = 0;
        speedDuration = 0;
        if (mHandler != null) {

            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 1000);
        }
    }


    @Override
    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        // onCompletion has already flushed, so after completion the counters are usually empty and
        // this branch mostly clears the flag.
        if (mVideoView.isPlaying() || isCompelete) {
            recordShowTime();
            isCompelete = false;
        }
        super.stop();
    }

    @Override
    public void stopAndCallback() {
        // After the inherited stop, the loading indicator is hidden and the kept action's seek
        // time is reset to 0.
        super.stopAndCallback();
        showVideoLoading(false, false);
        if (mHXVideoAction != null) {
            mHXVideoAction.setSeekTime(0);
        }
    }

    @Override
    protected void tryPlay() {
        showPlayError(false);
        if (mOnHXVideoActionListener != null) {
            mOnHXVideoActionListener.onTryPlay();
        }
    }


}
