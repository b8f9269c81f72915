/*
 * Shows one recommended live lesson on the home page as a card that either counts down to its
 * start or is marked as live. getLiveList fetches the lesson info and passes it to applyLiveInfo,
 * which maps the status and calls updateLiveState to pick the waiting or live look and compute
 * remainingTime; startCountDown then runs a LiveCountDownTimer for that many milliseconds. When
 * the timer finishes, a waiting card turns live and counts down the lesson's remaining length,
 * while a live card hides itself and fetches again. liveStatus, liveInfo and the single timer are
 * shared by all these steps, and HomeLiveListener hears when the card is shown or hidden.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.network.request.RequestBuilder2;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.navigation.model.LiveStatus;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.ui.widget.animation.FrameAnimationController;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.model.HomeLiveInfo;
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback;

/**
 * Card view that is its own click listener; only the background image is wired to it, and a tap
 * acts only while the lesson is live.
 */
public class HomeLiveRecommendView extends FrameLayout implements View.OnClickListener {

  /**
   * Zero passed as defStyleAttr by the two-argument constructor, so no default style attribute is
   * looked up.
   */
  private static final int DEFAULT_STYLE_ATTR = 0;

  // 直播倒计时间隔
  private static final long COUNTDOWN_INTERVAL_MS = 5000L;

  private ImageView homeLiveBg; // 背景图
  private TextView liveTitle; // 直播课标题
  private LinearLayout livingLayout; // 直播中
  private RelativeLayout liveWaitLayout; // 等待开播
  private ImageView livingTip; // 直播中提示动图
  private TextView liveWaitHours; // 等待时间——小时
  private TextView liveWaitMin; // 等待时间——分钟

  private ImageView homeLivingBubble;
  private FrameAnimationController bubbleAnimator;

  /**
   * Frame resources for the bubble animation, handed to bubbleAnimator in initViews.
   */
  int[] bubbleDrawables = {
      R.drawable.ai_learning_live_bubble_0000,
      R.drawable.ai_learning_live_bubble_0002,
      R.drawable.ai_learning_live_bubble_0004,
      R.drawable.ai_learning_live_bubble_0006,
      R.drawable.ai_learning_live_bubble_0008,
      R.drawable.ai_learning_live_bubble_0010,
      R.drawable.ai_learning_live_bubble_0012,
      R.drawable.ai_learning_live_bubble_0014,
      R.drawable.ai_learning_live_bubble_0016,
      R.drawable.ai_learning_live_bubble_0018,
      R.drawable.ai_learning_live_bubble_0020,
      R.drawable.ai_learning_live_bubble_0022,
      R.drawable.ai_learning_live_bubble_0024,
      R.drawable.ai_learning_live_bubble_0026,
      R.drawable.ai_learning_live_bubble_0028,
      R.drawable.ai_learning_live_bubble_0030,
      R.drawable.ai_learning_live_bubble_0032,
      R.drawable.ai_learning_live_bubble_0034,
      R.drawable.ai_learning_live_bubble_0036,
      R.drawable.ai_learning_live_bubble_0038,
      R.drawable.ai_learning_live_bubble_0040,
      R.drawable.ai_learning_live_bubble_0042,
      R.drawable.ai_learning_live_bubble_0044,
      R.drawable.ai_learning_live_bubble_0046,
      R.drawable.ai_learning_live_bubble_0048,
      R.drawable.ai_learning_live_bubble_0050,
      R.drawable.ai_learning_live_bubble_0052,
      R.drawable.ai_learning_live_bubble_0054,
      R.drawable.ai_learning_live_bubble_0056,
      R.drawable.ai_learning_live_bubble_0058,
      R.drawable.ai_learning_live_bubble_0060,
      R.drawable.ai_learning_live_bubble_0062,
      R.drawable.ai_learning_live_bubble_0064,
      R.drawable.ai_learning_live_bubble_0066,
      R.drawable.ai_learning_live_bubble_0068,
      R.drawable.ai_learning_live_bubble_0070,
      R.drawable.ai_learning_live_bubble_0073,
      R.drawable.ai_learning_live_bubble_0074};

  @Nullable
  private HomeLiveInfo liveInfo; // 直播数据

  @Nullable
  private LiveStatus liveStatus; // 直播状态

  /**
   * Milliseconds the next countdown should run; written by updateLiveState and read right after by
   * applyLiveInfo or onFinish.
   */
  private long remainingTime = 0L;
  private LiveCountDownTimer countDownTimer; // 直播倒计时定时器

  /**
   * Opens the live room on click; created once in the constructor.
   */
  private AiLearningLauncher liveRouter;

  /**
   * Optional and may stay null, so every call site checks it first.
   */
  private HomeLiveListener homeLiveListener;

  public HomeLiveRecommendView(@NonNull Context context) {
    this(context, null);
  }

  public HomeLiveRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, DEFAULT_STYLE_ATTR);
  }

  /**
   * Both shorter constructors end here.
   */
  public HomeLiveRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // The layout must be attached to this view before initViews looks up its children with
    // findViewById.
    LayoutInflater.from(context).inflate(R.layout.ai_learning_home_live_recommend_view, this, true);

    liveRouter = new AiLearningLauncher();

    initViews();
  }

  /**
   * Does nothing before the first startCountDown, while countDownTimer is still null.
   */
  private void cancelCountDown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  /**
   * The argument is in milliseconds and the result is whole hours padded to two digits: 5,400,000
   * ms gives 1 hour and "01"; a negative hour count falls back to "00".
   */
  private String formatHours(long second) {
    long hour = second / 1000 / 60 / 60;
    String hourStr = "00";
    if (hour >= 0) {
      int hourTemp = (int) (hour);
      hourStr = String.valueOf(hourTemp).length() < 2 ? "0" + hourTemp : hourTemp + "";
    }
    return hourStr;
  }

  private String formatMinutes(long second) {
    // Subtracts the whole hours in milliseconds and keeps the leftover minutes: 5,400,000 minus
    // 3,600,000 leaves 1,800,000, which is 30 minutes and "30".
    long min = (second - (second / 1000 / 60 / 60) * 60 * 60 * 1000) / 1000 / 60;
    String minStr = "00";
    if (min >= 0) {
      int minTemp = (int) (min);
      minStr = String.valueOf(minTemp).length() < 2 ? "0" + minTemp : minTemp + "";
    }
    return minStr;
  }

  /**
   * Needs liveInfo to be non-null; getLiveList calls this only after that check.
   */
  private void applyLiveInfo() {
    cancelCountDown(); // 重置计时器
    if (homeLiveListener != null) {
      homeLiveListener.onLiveVisibilityChanged(true);
    }
    setVisibility(VISIBLE);

    // Converts the raw status from the response; updateLiveState and the timer callbacks branch on
    // this value.
    liveStatus = LiveStatus.getStatus(liveInfo.getLiveStatus());
    liveTitle.setText(liveInfo.getTitle());

    // Cleared so that only the value from updateLiveState feeds the new countdown.
    remainingTime = 0L; // 倒计时 ms
    updateLiveState();

    // Any status other than END gets a timer; an ended lesson hides the card with no timer
    // running.
    if (liveStatus != LiveStatus.END) {
      // 重新开始计时
      startCountDown(remainingTime);
    } else {
      setVisibility(GONE);
    }
  }

  private void initViews() {
    // Hidden until a fetched lesson is applied.
    setVisibility(GONE);

    homeLiveBg = (ImageView) findViewById(R.id.home_live_bg);
    liveTitle = (TextView) findViewById(R.id.live_title);
    livingLayout = (LinearLayout) findViewById(R.id.living);
    liveWaitLayout = (RelativeLayout) findViewById(R.id.live_wait);
    liveWaitHours = (TextView) findViewById(R.id.live_wait_hours);
    liveWaitMin = (TextView) findViewById(R.id.live_wait_min);
    livingTip = (ImageView) findViewById(R.id.living_tip);
    homeLivingBubble = (ImageView) findViewById(R.id.home_living_bubble);

    // The only click source; onClick checks for this id.
    homeLiveBg.setOnClickListener(this);

    // Set to loop, so it keeps running until stopBubbleAnimation is called, either from
    // updateLiveState or when the view is detached.
    bubbleAnimator = new FrameAnimationController(bubbleDrawables, homeLivingBubble);
    bubbleAnimator.setDuration(60L);
    bubbleAnimator.setLoop(true);
  }

  private void resetBubbleAnimation() {
    bubbleAnimator.start();
  }

  /**
   * Cancels any running timer first, so two timers never drive the same labels and state.
   */
  private void startCountDown(long countDownTotalTime) {
    cancelCountDown();
    countDownTimer = new LiveCountDownTimer(countDownTotalTime, COUNTDOWN_INTERVAL_MS);
    countDownTimer.start();
  }

  private void startScaleAnimation(View clickImageView) {
    // Clearing first keeps repeated live updates from stacking animations on the same view.
    clickImageView.clearAnimation();
    // 设置动画
    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_home_liveing_btn_scale);
    animation.setRepeatMode(Animation.REVERSE); // 重复模式 REVERSE 表示每次重复时反向播放
    animation.setRepeatCount(Animation.INFINITE); // 重复次数 表示重复多少次，INFINITE永远播放下去
    clickImageView.startAnimation(animation);
  }

  private void stopBubbleAnimation() {
    bubbleAnimator.stop();
  }

  /**
   * Picks the live or waiting look, reports the status with the course id, and sets remainingTime
   * for the next countdown; needs liveInfo non-null.
   */
  private void updateLiveState() {
    if (liveStatus == LiveStatus.LIVING) {
      // 直播中
      EmbeddingPointReporter.reportHomeLiveStatus(true, liveInfo.getCourseId());
      ViewUtils2.setBackgroundResource(getContext(), homeLiveBg, R.drawable.ai_learning_home_live_recommend_living_bg);

      // If the start is still ahead of liveInfo's system time, as after onFinish turns a waiting
      // card live, the whole lesson is counted: begin 10:00, end 11:00, system 09:00 gives one
      // hour.
      if (liveInfo.getBeginTime() > liveInfo.getSystemTime()) {
        remainingTime = liveInfo.getEndTime() - liveInfo.getBeginTime();
      } else {
        // Otherwise only the part of the lesson still left is counted.
        remainingTime = liveInfo.getEndTime() - liveInfo.getSystemTime();
      }

      resetBubbleAnimation();

      startScaleAnimation(livingLayout);

      ImageLoader.INSTANCE.loadLimitNumGifImage(
          R.drawable.ai_learning_living_audio_anim,
          R.drawable.ai_learning_living_audio_anim,
          R.drawable.ai_learning_living_audio_anim,
          livingTip,
          0
      );
      livingLayout.setVisibility(VISIBLE);
      homeLivingBubble.setVisibility(VISIBLE);
      liveWaitLayout.setVisibility(GONE);
    } else {
      // 未开始(即等待状态)
      EmbeddingPointReporter.reportHomeLiveStatus(false, liveInfo.getCourseId());
      ViewUtils2.setBackgroundResource(getContext(), homeLiveBg, R.drawable.ai_learning_home_live_recommend_wait_bg);

      stopBubbleAnimation();

      livingLayout.clearAnimation();

      // Time until the start: begin 10:00 with system time 08:30 gives 5,400,000 ms.
      remainingTime = liveInfo.getBeginTime() - liveInfo.getSystemTime();
      livingLayout.setVisibility(GONE);
      homeLivingBubble.setVisibility(GONE);
      liveWaitLayout.setVisibility(VISIBLE);
    }
  }

  /**
   * Reloads the card; both callbacks run later and return early if the view has been detached.
   */
  public void getLiveList() {
    cancelCountDown();

    // Not LIVING while the request is pending, so onClick ignores taps until a result is applied.
    liveStatus = LiveStatus.WAIT;

    NetworkApi.fetchFeatureConfig(new SimpleHttpCallback<HomeLiveInfo>() {

      @Override
      public void onSuccess(HomeLiveInfo result) {
        // A detached view drops the result, since onDetachedFromWindow has already stopped its
        // timer and animation.
        if (!isAttachedToWindow()) {
          return;
        }

        liveInfo = result;

        // A null result hides the card and tells the listener.
        if (liveInfo == null) {
          if (homeLiveListener != null) {
            homeLiveListener.onLiveVisibilityChanged(false);
          }
          setVisibility(GONE);
          return;
        }

        applyLiveInfo();
      }

      @Override
      public void onError(@NonNull String errMsg, @Nullable String failureCode) {
        if (!isAttachedToWindow()) {
          return;
        }

        setVisibility(GONE);
        if (homeLiveListener != null) {
          homeLiveListener.onLiveVisibilityChanged(false);
        }
      }

    });
  }

  @Override
  public void onClick(View v) {
    int resId = v.getId();
    // 直播课
    if (resId == R.id.home_live_bg &&
        liveRouter != null &&
        liveStatus == LiveStatus.LIVING) {

      // The token from liveInfo is set before entering the room.
      RequestBuilder2.setToken(liveInfo.getToken());
      liveRouter.enterHomeLiveRoom(
          getContext(), liveInfo
      );
      EmbeddingPointReporter.reportHomeLiveCourse(liveInfo.getCourseId());
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stops the looping bubble and the timer so neither keeps running for a detached view.
    stopBubbleAnimation();
    cancelCountDown(); // 取消倒计时
    super.onDetachedFromWindow();
  }

  /**
   * 使用CountDownTimer封装一个倒计时计时器，
   */
  class LiveCountDownTimer extends CountDownTimer {

    /**
     * @param millisInFuture    总时间ms
     * @param countDownInterval 倒计时间隔
     */
    public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      // A waiting card whose countdown ends turns live, updateLiveState recomputes remainingTime
      // as lesson time, and a second countdown starts with it.
      if (liveStatus == LiveStatus.WAIT) {
        liveStatus = LiveStatus.LIVING;
        updateLiveState();
        startCountDown(remainingTime);
      } else {
        // A live card whose lesson time has run out is hidden and fetched again; with any other
        // status it is only hidden.
        setVisibility(GONE);
        if (liveStatus == LiveStatus.LIVING) {
          // 直播完成后，重新获取直播列表
          getLiveList();
        }
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {
      if (millisUntilFinished < 0) {
        return;
      }

      // Only the waiting layout shows numbers; a live countdown just waits for onFinish.
      if (liveStatus == LiveStatus.WAIT) {
        // Adds 100,000 ms before formatting: 3,550,000 ms left becomes 3,650,000 and shows "01"
        // hours and "00" minutes instead of "00" and "59".
        liveWaitHours.setText(formatHours(millisUntilFinished + 100000L));
        liveWaitMin.setText(formatMinutes(millisUntilFinished + 100000L));
      }

    }
  }

  /**
   * Called with true when a lesson is applied, and with false when the fetch fails or returns
   * nothing.
   */
  public interface HomeLiveListener {
    void onLiveVisibilityChanged(boolean visible);
  }

  public void setHomeLiveListener(HomeLiveListener homeLiveListener) {
    this.homeLiveListener = homeLiveListener;
  }
}
