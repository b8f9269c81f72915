/*
 * Floating chat control that can be dragged vertically inside its parent and can collapse or
 * expand. Its three child views share one touch handler. A press shorter than 300 ms with under 20
 * px of total movement counts as a click: on the chat text it is forwarded to the listener, and on
 * the arrow it toggles expansion. Toggling animates the chat strip's height, rotates the arrow,
 * switches between the large and small count badges, and dims the strip 3 seconds after
 * collapsing. Dragging works only while expanded.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewSizeChangeAnimation;

public class KDKTAIDraggableChatView extends FrameLayout implements View.OnTouchListener {

  private boolean isExpand = true;
  private OnAIChartListener listener;
  private ImageView ivExpand;
  private TextView tvChat, tvCount, tvCountSmall;
  private FrameLayout flCount;
  private View vSeparator;
  private LinearLayout llChat;
  /**
   * Raw Y of the last accepted touch point; each move delta is measured from here.
   */
  private int y;
  /**
   * Total absolute travel over one gesture, reset on ACTION_UP; it tells a drag from a tap.
   */
  private float moveY;
  /**
   * Captured on attach. It may be 0 if the parent has not been laid out yet, so the move handler
   * fetches it again.
   */
  private int parentHeight;
  private long moveTime = 0L;
  private long currentMS;
  private boolean isAnimationPlaying;

  public KDKTAIDraggableChatView(@NonNull Context context) {
    this(context, null);
  }

  public KDKTAIDraggableChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KDKTAIDraggableChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_chat_draggle_view, this, true);
    llChat = findViewById(R.id.ll_chat);
    flCount = findViewById(R.id.fl_count);
    tvCount = findViewById(R.id.tv_message_count);
    tvCount.setVisibility(View.GONE);
    tvCountSmall = findViewById(R.id.tv_message_count_small);
    tvCountSmall.setVisibility(View.GONE);
    ivExpand = findViewById(R.id.iv_expand);
    ivExpand.setOnTouchListener(this);
    tvChat = findViewById(R.id.tv_chat);
    tvChat.setOnTouchListener(this);
    vSeparator = findViewById(R.id.v_separator);
    vSeparator.setOnTouchListener(this);
    setClickable(true);
  }

  private void onClick(View v) {
    if (v.getId() == tvChat.getId()) {
      if (listener != null) {
        listener.onClick(this);
      }
    } else if (v.getId() == ivExpand.getId()) {
      // Taps during the 200 ms resize are ignored, so isExpand cannot flip while the previous
      // animation is running.
      if (isAnimationPlaying) return;
      setExpand();
    }
  }

  private void setExpand() {
    isExpand = !isExpand;
    OperateRecordUtils.answrQustionSwitch(isExpand);
    isAnimationPlaying = true;
    // Animates from the current height to px196 when expanding or px72 when collapsing.
    Animation anim = new ViewSizeChangeAnimation(llChat, llChat.getHeight(),
        getResources().getDimensionPixelSize(isExpand ? R.dimen.px196 : R.dimen.px72));
    anim.setDuration(200);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        isAnimationPlaying = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    llChat.startAnimation(anim);
    ViewCompat.animate(ivExpand)
        .rotation(isExpand ? 0 : -180)
        .translationX(-getResources().getDimensionPixelSize(R.dimen.px2))
        .setInterpolator(new OvershootInterpolator())
        .setDuration(200)
        .start();
    vSeparator.setVisibility(isExpand ? VISIBLE : GONE);
    tvChat.setVisibility(isExpand ? VISIBLE : GONE);
    tvCount.setVisibility(isExpand ? VISIBLE : GONE);
    tvCountSmall.setVisibility(isExpand ? GONE : VISIBLE);
    // Any pending fade is cancelled first, so quickly collapsing and then expanding cannot leave
    // an expanded strip dimmed.
    getHandler().removeCallbacks(fadeChat);
    if (!isExpand) {
      getHandler().postDelayed(fadeChat, 3000);
    } else {
      llChat.setAlpha(1f);
    }
  }

  public OnAIChartListener getChatListener() {
    return listener;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (getParent() instanceof ViewGroup) {
      this.parentHeight = ((ViewGroup) getParent()).getHeight();
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        y = (int) event.getRawY();
        currentMS = System.currentTimeMillis();
        break;
      case MotionEvent.ACTION_MOVE:
        int dy = (int) event.getRawY() - y;
        // Travel is summed as absolute values. For example, moves of +8, -7 and +6 total 21, which
        // is over 20, so the gesture is not a click even though the net shift is 7.
        moveY += Math.abs(dy);
        float newY = this.getY() + dy;
        // Subtracting px59 lets the bottom px59 of the view extend past the parent's bottom edge.
        float bottomY = this.getY() + dy + getHeight() - getResources().getDimensionPixelSize(R.dimen.px59);
        if (parentHeight == 0 && getParent() instanceof ViewGroup) {
          parentHeight = ((ViewGroup) getParent()).getHeight();
        }
        // A rejected move leaves y unchanged, so the next delta is measured from the last accepted
        // position. Its travel still counts toward moveY.
        if (bottomY > parentHeight || newY <= 0 || !isExpand) {
          return true;
        }
        this.setY(newY);
        y = (int) event.getRawY();
        break;
      case MotionEvent.ACTION_UP:
        moveTime = System.currentTimeMillis() - currentMS;
        y = (int) event.getRawY();
        boolean moveToEdge = moveY > 20;
        moveY = 0;
        // For example, release after 250 ms with 12 px of travel is a click; release after 350 ms
        // is not, whatever the travel.
        if (moveTime < 300L && !moveToEdge) {
          onClick(v);
        }
        break;
      default:
        break;
    }
    // Every event is consumed, so the child views' own click handling never runs; clicks are
    // dispatched only through onClick above.
    return true;
  }

  /**
   * Dims the collapsed strip; expanding restores full opacity.
   */
  private final Runnable fadeChat = () -> llChat.setAlpha(0.6f);

  public void setChatListener(OnAIChartListener listener) {
    this.listener = listener;
  }

  public void updateNewMessageCount(int newCount) {
    if (tvCount == null) {
      return;
    }
    // The badge container is hidden for zero or negative counts.
    flCount.setVisibility(newCount > 0 ? VISIBLE : GONE);
    // Display is capped, so 150 new messages shows "99".
    tvCount.setText(newCount > 99 ? "99" : String.valueOf(newCount));
    tvCount.setVisibility(isExpand ? VISIBLE : GONE);
    tvCountSmall.setVisibility(isExpand ? GONE : VISIBLE);
  }
}
