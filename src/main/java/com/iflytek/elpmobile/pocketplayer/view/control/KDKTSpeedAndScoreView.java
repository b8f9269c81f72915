/*
 * Holds the speed label and the rank button in the player controls and wires them to the speed
 * popup and the rank dialog. It registers with KDKTIMManager on construction, and onInitScore then
 * decides which of the two controls show. onInitPopSize builds the speed popup and must run before
 * a tap on the speed label can open anything. The chosen speed flows back through the popup
 * callback into the label text and KDKTIMManager.setPlaySpeed.
 */
package com.iflytek.elpmobile.pocketplayer.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnInitPopSizeListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnUpdateScoreListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.view.submitrank.KDKTScoreRankDialogFragment;

public class KDKTSpeedAndScoreView extends FrameLayout implements OnUpdateScoreListener, View.OnClickListener,
        OnInitPopSizeListener {
    private TextView mSpeedText;
    private ImageView mRankImage;
    private KDKTPlaySpeedPopupWindow mPlaySpeedPopupWindow;

    public KDKTSpeedAndScoreView(Context context) {
        super(context);
        initViews();
    }

    public KDKTSpeedAndScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTSpeedAndScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_speed_and_score_layout, this,
                true);
        mSpeedText = findViewById(R.id.tv_play_speed);
        mRankImage = findViewById(R.id.tv_score_rank);
        mSpeedText.setOnClickListener(this);
        mRankImage.setOnClickListener(this);
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onInitScore(int score) {
        // The speed control shows only for AI practice classes.
        mSpeedText.setVisibility(KDKTManager.getInstance().isAIPractiseClass() ? VISIBLE : GONE);
        // Missing class info counts as not a small class, which keeps the rank button hidden.
        boolean isSmallClass = KDKTManager.getInstance().mClassInfo != null
                && KDKTManager.getInstance().mClassInfo.isSmallClass == 1;
        // The rank button needs both integrals enabled and isSmallClass equal to 1.
        mRankImage.setVisibility(KDKTManager.getInstance().containsIntegral && isSmallClass ? VISIBLE : GONE);
    }

    @Override
    public void onUpdateScore(int score) {
    }

    @Override
    public void onRecvAward(String awardType, String avatar, int integralNum, String description) {

    }

    @Override
    public void onClick(View v) {
        if (mSpeedText == v) {
            // Taps are ignored until onInitPopSize has created the popup, and while the popup is
            // already showing.
            if (null != mPlaySpeedPopupWindow && !mPlaySpeedPopupWindow.isShowing()) {
                // The settings-popup event is sent before the popup appears at the end side of the
                // window.
                KDKTIMManager.getInstance().sendShowSettingsPopEvent(true);
                mPlaySpeedPopupWindow.showAtLocation(v, Gravity.END, 0, 0);
            }
        } else if (mRankImage == v) {
            if (getContext() instanceof FragmentActivity) {
                KDKTScoreRankDialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onInitPopSize(int popWidth, int popHeight) {
        // Each call builds a new popup, so the selection returns to the default speed. The width
        // passed is one more than popWidth, and the constructor takes height before width.
        mPlaySpeedPopupWindow = new KDKTPlaySpeedPopupWindow(getContext(), popHeight,
                popWidth + 1);
        // After any change, dismisses the popup, shows the label the popup produced ("倍速" for the
        // default, otherwise something like 1.25X) and passes the numeric speed on.
        mPlaySpeedPopupWindow.setPlaySpeedCallback((speed, str) -> {
            if (null != mPlaySpeedPopupWindow && mPlaySpeedPopupWindow.isShowing()) {
                mPlaySpeedPopupWindow.dismiss();
            }
            mSpeedText.setText(str);
            KDKTIMManager.getInstance().setPlaySpeed(speed);
        });
    }
}
