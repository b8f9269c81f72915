/*
 * Turns touch gestures on a player surface into playback commands: horizontal drags preview a seek
 * target in a popup and seek on release, and double taps toggle play or pause. The superclass
 * recognises the gestures and calls the onScroll and onDoubleTap hooks overridden here. The view
 * never changes playback itself. It reads the position from the attached IjkVideoView and forwards
 * every pause, play and seek to the OnPlayControllerListener, so both must be set, and
 * setVideoDuration called, before a drag gives a sensible target. A drag runs as onScrollDown,
 * then onScrollHorizontal on each move, then onScrollUp.
 */
package com.iflytek.elpmobile.pocketplayer.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.view.KDKTPlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * 播放控制view基类
 * 1.有拖动操作监听
 */
public class KDKTBasePlayControllerView extends KDKTGestureScrollSettingView {
    public static final String TAG = KDKTPlayControllerView.class.getSimpleName();

    protected Context mContext;

    private long mSeekPlayPosition;             // 右滑/左滑，预计跳转的位置
    private long mCurrentPlayPosition;          // 初始化右滑/左滑时，视频当前播放的位置
    private KDKTPlaySeekPopupWindow playSeekPopupWindow;
    /**
     * Supplied by setVideoDuration rather than read from the player; while it is 0, every drag
     * target clamps to 0.
     */
    private long mDuration;                     //视频总播放时长

    protected OnPlayControllerListener mListener;
    protected IjkVideoView mVideoPlayer;

    /**
     * Horizontal drag seeking stays off until setHorizontalScrollEnable(true); vertical scrolling
     * is on by default.
     */
    private boolean isHorizontalScrollEnable = false;
    private boolean isVerticalScrollEnable = true;

    protected boolean isDoubleEnable = true;
    /**
     * Gates both the seek popup and the seek on release; setHorientalScrollEnable sets it.
     */
    protected boolean isScrollEnable = true;

    public KDKTBasePlayControllerView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTBasePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTBasePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setControllerView(context);
    }

    /**
     * 双击暂停/播放
     */
    public void changePlayStatus() {
        // In the Hx case the toggle is ignored unless pausing is allowed, or the study status
        // equals 2, or the lesson type equals 2.
        if (KDKTManager.getInstance().isHx()) {
            if (!KDKTManager.getInstance().canHxVideoPause() && KDKTManager.getInstance().aiRecord.studyStatus != 2 && KDKTManager.getInstance().aiRecord.getLessonType() != 2) {
                return;
            }
        }
        //是否播放
        if (mVideoPlayer != null) {
            // Only the listener performs the change: a playing video raises onVideoPause,
            // otherwise onVideoPlay, and nothing is sent without both a player and a listener.
            if (mVideoPlayer.isPlaying()) {
                if (mListener != null) {
                    mListener.onVideoPause();
                }
            } else {
                if (mListener != null) {
                    mListener.onVideoPlay();
                }
            }
        }
    }

    public int getCurrentPosition() {
        // Returns 0 before a player is attached, so a drag then starts from position 0.
        if (mVideoPlayer == null) return 0;
        return mVideoPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mDuration;
    }

    public OnPlayControllerListener getOnPlayControllerListener() {
        return mListener;
    }

    public IjkVideoView getVideoPlayer() {
        return mVideoPlayer;
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds and drops leftover milliseconds;
     * 125000 gives "02:05", and minutes never wrap into hours, so 3725000 gives "62:05".
     */
    public String ms2min(long ms) {
        long second = ms / 1000;
        long min = second / 60;
        long sec = second % 60;
        String minStr = min < 10 ? "0" + min : min + "";
        String secStr = sec < 10 ? "0" + sec : sec + "";
        return minStr + ":" + secStr;
    }

    @Override
    public void onDoubleTap() {
        // When double tap is disabled, the superclass handling is skipped entirely.
        if (isDoubleEnable) {
            super.onDoubleTap();
        }
    }

    @Override
    public void onScrollDown(float downX, float downY) {
        super.onScrollDown(downX, downY);
        //1.获取当前视频播放的位置
        mCurrentPlayPosition = getCurrentPosition();
        mSeekPlayPosition = mCurrentPlayPosition;
    }

    @Override
    public void onScrollHorizontal(float start, float end, float distanceX, float distanceY) {
        if (isHorizontalScrollEnable) {
            super.onScrollHorizontal(start, end, distanceX, distanceY);
            // The superclass decides whether the gesture counts as horizontal; until it does, no
            // target or popup is produced.
            if (!isHorizontalScrolling()) {
                return;
            }
            //视频时长/总长度(屏幕长度)=滑动距离(时间间隔)/实际时间间隔
            long seconds = (int) (Math.min(Math.abs(distanceX), getWidth()) * mDuration / getWidth() / 3);
            // A positive distanceX moves the target forward, a negative one backward.
            mSeekPlayPosition = distanceX > 0 ? mCurrentPlayPosition + seconds : mCurrentPlayPosition - seconds;
            // 取值范围[0,totalDuration]
            mSeekPlayPosition = Math.max(0, mSeekPlayPosition);
            mSeekPlayPosition = Math.min(mSeekPlayPosition, mDuration);
            // distanceY > 0 becomes the popup's direction flag, which rotates its arrow.
            onScrollSeek(distanceY > 0.f, mDuration, mSeekPlayPosition);
        }
    }

    /**
     * Creates the popup lazily on first use and shows it centred on this view only if it is not
     * already showing, then refreshes its text; does nothing while isScrollEnable is false.
     */
    public void onScrollSeek(boolean isScrollDown, long duration, long position) {
        if (!isScrollEnable) return;
        if (playSeekPopupWindow == null) {
            playSeekPopupWindow = new KDKTPlaySeekPopupWindow(getContext());
        }
        if (!playSeekPopupWindow.isShowing()) {
            playSeekPopupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        }
        playSeekPopupWindow.updateSeekPosition(isScrollDown, position, duration);
    }

    @Override
    public void onScrollUp(float start, float end, float distanceX, float distanceY) {
        super.onScrollUp(start, end, distanceX, distanceY);
        //(2)up
        if (isHorizontalScrolling() && isHorizontalScrollEnable && isScrollEnable) {
            seekTo((int) mSeekPlayPosition, 1);
        }
        if (playSeekPopupWindow != null) {
            playSeekPopupWindow.dismiss();
        }
    }

    @Override
    public void onScrollVertical(float start, float end, float distanceX, float distanceY) {
        if (isVerticalScrollEnable) super.onScrollVertical(start, end, distanceX, distanceY);
    }

    /**
     * Clamps the position to [0, player duration], using the player's own duration rather than
     * mDuration, then hands it to the listener; for duration 600000, a position of 650000 becomes
     * 600000. Without a player nothing is sent.
     */
    public void seekTo(int position, int type) {
        if (mVideoPlayer != null) {
            position = Math.max(0, position);
            position = Math.min(position, mVideoPlayer.getDuration());//防止跳转越界
            if (mListener != null) {
                mListener.onSeekTo(position, type);
            }
        }
    }

    /**
     * Only stores the context; the three-argument constructor calls it, so mContext is set on
     * every construction path.
     */
    public void setControllerView(Context context) {
        this.mContext = context;
    }

    /**
     * 是否允许双击
     */
    public void setDoubleEnable(boolean doubleEnable) {
        isDoubleEnable = doubleEnable;
    }

    /**
     * scroll seek popup window enable
     */
    public void setHorientalScrollEnable(boolean scrollEnable) {
        isScrollEnable = scrollEnable;
    }

    public void setHorizontalScrollEnable(boolean scrollEnable) {
        isHorizontalScrollEnable = scrollEnable;
    }

    public void setOnPlayControllerListener(OnPlayControllerListener listener) {
        mListener = listener;
    }

    public void setVerticalScrollEnable(boolean scrollEnable) {
        isVerticalScrollEnable = scrollEnable;
    }

    /**
     * 设置播放视频时长
     */
    public void setVideoDuration(long duration) {
        mDuration = duration;
    }

    public void setVideoPlayer(IjkVideoView videoPlayer) {
        this.mVideoPlayer = videoPlayer;
    }
}
