/*
 * A semi-transparent refresh button that reconnects the HX classroom or reloads the whiteboard. A
 * tap brightens it, spins the icon and restarts a 7000 ms timer that dims it again and posts
 * HX_LIVE_MESSAGE_SCROLL_TO_END. The refresh itself is skipped for taps that ClickUtils flags as
 * repeats. The HX_LIVE_SHOW_REFRESH event shows or hides the button, and onMeasure offsets it from
 * the left safe margin. mHandler is shared by the timer and onDetachedFromWindow, which clears it.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTCsClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;

public class RefreshBoardView extends AxObserverFramelayout {

    private RelativeLayout mRlRefresh;
    private ImageView mIvRefresh;
    private ImageView mIvRefreshBg;
    View mRootView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RefreshBoardView(Context context) {
        this(context, null);
    }

    public RefreshBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_gl_refresh_board_view;
    }

    @Override
    protected void initViews(View rootView) {
        this.mRootView = rootView;
        setFocusable(false);
        // Resting alpha is 0.5. startSetBackground raises it to 1.0 for a while.
        setAlpha(0.5f);

        mRlRefresh = this.mRootView.findViewById(R.id.rl_refresh);
        mIvRefresh = this.mRootView.findViewById(R.id.iv_refresh);
        mIvRefreshBg = this.mRootView.findViewById(R.id.iv_refresh_bg);

        // Feedback runs before the double-click check, so every tap animates. Only taps that
        // ClickUtils.isFastDoubleClick does not flag for this view id within 5000 ms go on to
        // refresh.
        mRlRefresh.setOnClickListener(v -> {
            startSetBackground();
            startRotationAnimation();

            if (ClickUtils.isFastDoubleClick(v.getId(), 5000)) {
                return;
            }
            // In HX mode, refresh means rejoining: check login, and rejoin the room when aiRecord
            // exists, using the board callback of the user's own live board view. It then routes
            // audio to the speaker, uses the media volume stream and unmutes all remote audio.
            // Otherwise, the Tencent board controller is refreshed when present.
            if (KDKTManager.getInstance().isHx()) {
                KdktSdkPluginManager.getInstance().writeInfoLog("KDKTNetworkQualityView", "onRefresh 刷新 订阅声音");
                KDKTTICManager.getInstance().checkNeedLogin(false);
                if (KDKTManager.getInstance().aiRecord != null) {
                    KDKTCsClassroomPresenter.joinClassRoom(KDKTManager.getInstance().aiRecord.roomId, KDKTTICManager.getInstance().getSelfLiveBoardView().getBoardCallback());
                }
                KDKTTICManager.getInstance().setAudioRouteSpeaker();
                KDKTTICManager.getInstance().setSystemVolumeTypeMedia();
                KDKTTICManager.getInstance().muteAllRemoteAudio(false);
            } else {
                TEduBoardController boardController = TICManager.getInstance().getBoardController();
                if (boardController != null) {
                    boardController.refresh();
                }
            }
        });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void startSetBackground() {
        setAlpha(1.0f);
        // Removing pending callbacks restarts the 7000 ms window on each tap, so the button dims 7
        // s after the last tap.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAlpha(0.5f);
                KDKTIMManager.getInstance().postEvent("HX_LIVE_MESSAGE_SCROLL_TO_END");
            }
        }, 7000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending dim-and-scroll callback so it does not run after the view leaves the
        // window.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The cast needs FrameLayout.LayoutParams from the parent. Other params types throw
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // The left margin is the safe margin minus the px20 dimension, converted to int.
        params.leftMargin = FullScreenUtils.getSafeMargin() - (int) getResources().getDimension(R.dimen.px20);
        setLayoutParams(params);
    }

    @Override
    protected void setObserver() {
        addEventHandler("HX_LIVE_SHOW_REFRESH", params -> {
            // true shows the button and false hides it. Other payloads are ignored.
            if (params instanceof Boolean) {
                setVisibility(((Boolean) params) ? VISIBLE : GONE);
            }
        });
    }

    /**
     * 开始旋转动画
     */
    public void startRotationAnimation() {
        try {
            if (mIvRefresh != null) {
                // Spins 1080 degrees, three full turns, over 2000 ms. It always starts from 0, so
                // a new tap restarts the spin.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0f, 1080);
                animator.setDuration(2000);
                animator.start();
            }
        } catch (Exception e) {
            // 忽略动画异常
        }
    }

}
